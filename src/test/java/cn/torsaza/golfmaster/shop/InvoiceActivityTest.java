/*
 * Checks the invoice form of an order, opened with a ProductStyleBean that lists two invoice
 * business kinds. A company title without a tax id shows a toast and sends nothing. With a tax id,
 * the PUT carries the category, title, tax id and first business kind, and the page finishes with
 * RESULT_OK. A personal title refused with error code 20028 shows its toast and leaves the page
 * open.
 */
package cn.torsaza.golfmaster.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.InvoiceActivity;
import cn.torsaza.golfmaster.shop.bean.ProductStyleBean;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.mastergolf.okgotool.utils.GsonUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The invoice of an order: a company invoice needs its tax id, and what is saved is sent to the
 * cart.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    private InvoiceActivity start() {
        // Only invoice_businesses is set; its first entry, 明细, is the one expected in the saved
        // invoice.
        ProductStyleBean bean = GsonUtil.fromJson("{\"invoice_businesses\":[\"明细\",\"办公用品\"]}", ProductStyleBean.class);
        Intent intent = new Intent().putExtra("bean", bean);
        return Robolectric.buildActivity(InvoiceActivity.class, intent).setup().get();
    }

    @Test
    public void aCompanyInvoiceIsSentWithItsTaxId() {
        api.ok("PUT", "/v10/shop/carts/invoice", "\"\"");
        InvoiceActivity activity = start();
        ((EditText) activity.findViewById(R.id.edit_invoice)).setText("示例科技有限公司");
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("税号不能为空。", ShadowToast.getTextOfLatestToast());
        // The empty request list shows that the tax-id check runs before anything is sent.
        assertTrue(api.requests().isEmpty());

        ((EditText) activity.findViewById(R.id.edit_ein)).setText("91440300MA5");
        activity.findViewById(R.id.btn_save).performClick();
        api.await();
        ApiServer.Request sent = api.last("PUT", "/v10/shop/carts/invoice");
        // No category button was pressed, so company is the form's starting category.
        assertEquals("company", sent.param("invoice_category"));
        assertEquals("示例科技有限公司", sent.param("invoice_title"));
        assertEquals("91440300MA5", sent.param("invoice_tax_id"));
        assertEquals("明细", sent.param("invoice_business"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedTitleShowsTheServersReason() {
        // The PUT answers with error code 20028, and the toast asserted below is the text expected
        // for it.
        api.failed("PUT", "/v10/shop/carts/invoice", 20028, null, null);
        InvoiceActivity activity = start();
        // Switching to personal drops the tax-id requirement, so the title alone reaches the
        // server.
        activity.findViewById(R.id.btn_person).performClick();
        ((EditText) activity.findViewById(R.id.edit_invoice)).setText("张三");
        activity.findViewById(R.id.btn_save).performClick();
        api.await();
        assertEquals("personal", api.last("PUT", "/v10/shop/carts/invoice").param("invoice_category"));
        assertEquals("发票抬头不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }
}
