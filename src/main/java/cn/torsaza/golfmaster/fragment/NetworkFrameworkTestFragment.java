/*
 * Builds a full-screen XListView in code and attaches an empty string adapter. Pull-to-refresh and
 * load-more are switched on, with this fragment as their listener. onActivityCreated starts a
 * refresh once the view exists, but onRefresh and onLoadMore do nothing, so the list stays empty.
 */
package cn.torsaza.golfmaster.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;

public class NetworkFrameworkTestFragment extends Fragment implements IXListViewListener {
    /**
     * Null until onCreateView runs.
     */
    XListView xListView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        xListView = new XListView(getActivity());

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1);

        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        xListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        xListView.setAdapter(adapter);

        ll.addView(xListView);

        return ll;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so xListView is already set; calling it earlier would
        // throw a NullPointerException.
        xListView.startRefresh();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }
}
