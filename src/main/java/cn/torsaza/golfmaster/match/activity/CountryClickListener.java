/*
 * Sets the chosen country on the sign-up form: the name becomes the view's text and the uuid
 * becomes its tag.
 */
package cn.torsaza.golfmaster.match.activity;

import android.content.DialogInterface;

import java.util.ArrayList;

import cn.torsaza.golfmaster.course.beans.CountryBean;

/**
 * 报名表选好国家：显示国家名，uuid 存在该控件的 tag 里（提交时读取）
 */
class CountryClickListener implements DialogInterface.OnClickListener {

    private final SignUpInfoActivity activity;
    private final ArrayList<CountryBean> countries;

    CountryClickListener(SignUpInfoActivity activity, ArrayList<CountryBean> countries) {
        this.activity = activity;
        this.countries = countries;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the dialog row index, so the dialog must list its items in the same order as
        // countries.
        CountryBean country = countries.get(which);
        activity.countryText.setText(country.getName());
        // The tag, not the text, carries the id, so the shown name and the uuid used on submit
        // stay separate.
        activity.countryText.setTag(country.getUuid());
    }
}
