/*
 * Shows the contact page; tapping the phone row opens the system dialer with the number shown in
 * the tv_linkPhone text. onCreateView stores the root view and onActivityCreated then looks up the
 * children in it, so initComponent depends on that order.
 */
package cn.torsaza.golfmaster.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;

/**
 * 联系我们
 */
public class ContactUsFragment extends StatFragment implements View.OnClickListener {
    private static final String TAG = "cn.torsaza.golfmaster.fragment.ContactUsFragment";

    private LinearLayout llytTel = null;
    private TextView tvLinkPhone = null;

    private View view = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initComponent();
    }

    /**
     * 初始化组件
     */
    private void initComponent() {
        llytTel = (LinearLayout) view.findViewById(R.id.llyt_tel);
        tvLinkPhone = (TextView) view.findViewById(R.id.tv_linkPhone);
        llytTel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llyt_tel) {
            // The number is read from the text view at tap time, so the dialer gets whatever the
            // layout currently shows.
            Uri uri = Uri.parse("tel:" + tvLinkPhone.getText());
            // ACTION_DIAL only fills in the dialer and does not place the call, so no call
            // permission is needed.
            Intent it = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(it);
        }
    }

    @Override
    public String getPageName() {
        // The page name this fragment returns from the getPageName hook it overrides.
        return "关于_远山介绍";
    }
}
