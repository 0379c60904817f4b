package cn.torsaza.golfmaster.match;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.mastergolf.okgotool.utils.GsonUtil;
import cn.torsaza.golfmaster.testing.ScreenSupport;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;

/** Helpers of the match tests: a signed-in user, and what a screen or a list shows. */
final class MatchTexts {

    private MatchTexts() {
    }

    /** Signs a user in the way the login screen does. */
    static void login() {
        // The tests expect "token-1" on draw and entry requests. Gender 1, phone, birthday, email
        // and handicap are what prefill the sign-up form.
        MyInfoModel.getInstance().saveAfterTheLoginInfo(GsonUtil.fromJson("{\"uuid\":\"user-1\",\"token\":\"token-1\","
                + "\"nickname\":\"球友\",\"gender\":1,\"phone\":\"13800138000\",\"birthday\":\"1985-7-20\","
                + "\"email\":\"a@b.cn\",\"handicap\":\"12\"}", UserInfoBean.class));
    }

    /** The texts of every row the list's adapter gives (header and footer rows included), empty rows left out. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no recycled view, so it reflects the adapter's data
            // even for rows off screen.
            String text = text(adapter.getView(i, null, list));
            if (!text.isEmpty()) rows.add(text);
        }
        return rows;
    }

    /** The first row of the list whose texts hold this text, as the list makes it. */
    static View row(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // The first row holding the text wins, since this is a substring match. Callers add
            // "|" to narrow it.
            if (text(row).contains(text)) return row;
        }
        // The failure lists every row so the message shows what the list held.
        throw new AssertionError(text + " not in " + rows(list));
    }

    /** The visible texts of a view and its children, joined by "|". */
    static String text(View view) {
        return ScreenSupport.text(view);
    }
}
