/*
 * Gives a single name to a list of KeyList elements whose entries are KeyLists of strings.
 */
package cn.torsaza.golfmaster.beans;

import java.util.ArrayList;

public class Provinces extends ArrayList<KeyList<KeyList<String>>> {
}
