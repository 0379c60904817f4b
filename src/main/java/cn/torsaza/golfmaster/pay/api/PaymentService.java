/*
 * Static pass-through: requestPayments hands the handler and page number unchanged to
 * PayModel.obtainAccountBooks.
 */
package cn.torsaza.golfmaster.pay.api;

import cn.torsaza.golfmaster.pay.model.PayModel;
import cn.master.volley.models.response.handler.ResponseHandler;

/**
 * 钱包收支明细
 */
public class PaymentService {

    /**
     * 收支明细的第 page 页，结果交给 handler
     */
    public static void requestPayments(ResponseHandler handler, int page) {
        PayModel.obtainAccountBooks(handler, page);
    }
}
