package cn.torsaza.golfmaster.view.listener;

import android.view.View;

/**
 * The reload button of a load page was tapped.
 */
public interface OnReLoadClickListener {
    /**
     * v is the reload view that was tapped.
     */
    void onReLoad(View v);
}
