package cn.torsaza.golfmaster.beans;

import java.util.ArrayList;

/**
 * 省市区列表的一级
 */
public class KeyList<T> extends ArrayList<T> {
}
