/*
 * Binds WrapperV1 to a nested list, a list of InvoiceBean lists, as its payload.
 */
package cn.torsaza.golfmaster.shop.bean.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.shop.bean.InvoiceBean;

import java.util.ArrayList;

public class InvoicePojo extends WrapperV1<ArrayList<ArrayList<InvoiceBean>>> {}
