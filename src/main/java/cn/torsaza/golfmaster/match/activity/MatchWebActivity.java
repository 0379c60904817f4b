/*
 * Hosts a SecondMatchFragment in the web_content container, under a title bar whose
 * title_item_btn2 button closes the screen.
 */
package cn.torsaza.golfmaster.match.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import cn.torsaza.golfmaster.base.BaseFragmentActivity;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.match.fragment.SecondMatchFragment;

public class MatchWebActivity extends BaseFragmentActivity {

    // title_button
    private ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // SecondMatchFragment loads the "web_url" extra itself.
        String strUrl = getIntent().getStringExtra("web_url");
        bindViews();
        // On re-creation the fragment manager restores the fragment added earlier, so adding one
        // only when there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.web_content, new SecondMatchFragment()).commit();
        }
    }

    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.title_item_btn2);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String getPageName() {
        return null;
    }

}
