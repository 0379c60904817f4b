/*
 * Draws one page of the app guide. Its background is loaded from an asset file whose path the host
 * sets with setfString. Its next button shows one of two images, chosen by setLastpage. Both
 * setters must be called before the view is created, because onCreateView reads their values then.
 */
package cn.torsaza.golfmaster.guide;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import cn.torsaza.golfmaster.R;

import java.io.IOException;

/**
 * APP使用介绍fragment
 */
public class GuideFragment extends Fragment {

    private String fString ;
    /**
     * Defaults to false, so a page that is never marked shows the skip image.
     */
    private boolean lastpage = false;
    private View layout;
    private ImageButton btn_next;
    private Drawable background;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_guide, null);

        try {
            // If the asset cannot be opened, the IOException is only printed and the page keeps
            // the layout's own background.
            background = Drawable.createFromStream(getActivity().getAssets().open(fString), fString);
            layout.setBackgroundDrawable(background);
        } catch (IOException e) {
            e.printStackTrace();
        }

        btn_next = (ImageButton)layout.findViewById(R.id.ib_next);
        btn_next.setOnClickListener(new NextClickListener(this));
        // 设置按钮样式
        if(isLastpage()){
            // The last page shows the guide button image; every earlier page shows the skip image.
            btn_next.setImageResource(R.drawable.btn_guide_selector);
        }else{
            btn_next.setImageResource(R.drawable.btn_skip_selector);
        }
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public String getfString() {
        return fString;
    }

    public void setfString(String fString) {
        this.fString = fString;
    }

    public boolean isLastpage() {
        return lastpage;
    }

    public void setLastpage(boolean lastpage) {
        this.lastpage = lastpage;
    }
}
