/*
 * Binds WrapperV1 to an ArrayList of plain strings as a named concrete type.
 */
package cn.torsaza.golfmaster.booking.model.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;

import java.util.ArrayList;

public class HistoricNamesPojo extends WrapperV1<ArrayList<String>> {
}
