/*
 * Base fragment that logs one Umeng "events" count, tagged with the subclass's page name, when its
 * activity is created; a null page name skips it.
 */
package cn.torsaza.golfmaster;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public abstract class StatFragment extends Fragment {
    public abstract String getPageName();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getPageName() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("page", getPageName());
            // Counts one view with the page name under the "page" key.
            MobclickAgent.onEventValue(getActivity(), "events", map, 1);
        }
    }
}
