package cn.torsaza.golfmaster.match.beans;
