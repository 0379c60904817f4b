package cn.torsaza.golfmaster.tournament;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.mastergolf.okgotool.utils.GsonUtil;
import cn.torsaza.golfmaster.testing.ScreenSupport;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Small helpers of the tournament tests: a signed-in user, and what a list shows. */
final class Screens {

    /**
     * The signed-in user's uuid and token; tests compare request params with these.
     */
    static final String USER = "user-1";
    static final String TOKEN = "token-1";

    private Screens() {
    }

    /** Signs a user in the way the login screen does. */
    static void login() {
        // The user is stored through the same save the login uses, so the screens read it as a
        // real sign-in.
        MyInfoModel.getInstance().saveAfterTheLoginInfo(GsonUtil.fromJson(
                "{\"uuid\":\"" + USER + "\",\"token\":\"" + TOKEN + "\",\"nickname\":\"球友\"}", UserInfoBean.class));
    }

    /** The texts of every row the list's adapter gives (its header and footer rows included). */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            String text = text(adapter.getView(i, null, list));
            // Empty-text rows are dropped, so indexes here can be smaller than adapter positions.
            if (!text.isEmpty()) rows.add(text);
        }
        return rows;
    }

    /** Lets the screen lay itself out again (pagers add their pages then). */
    static void settle(Activity activity) {
        // Runs posts delayed up to 100 ms, then measures and lays out at an exact 1080×1920.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Runs the work posted during layout, such as pages a pager adds.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One row of a RecyclerView, made and bound by its adapter. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Uses the position's own view type, so rows of different kinds (e.g. the legend) get
        // their own layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The visible texts of a view and its children, joined by "|". */
    static String text(View view) {
        return ScreenSupport.text(view);
    }
}
