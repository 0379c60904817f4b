/*
 * Base activity that adds a one-time guide image over the page, mirrors titles into a title view,
 * routes back-button clicks, returns to the home screen and runs a phone-call permission flow. For
 * the guide, a subclass calls setGuideResId and then setGuideContentView before onStart, because
 * addGuideImage runs on every onStart and needs both values. The guide shows until tapped, after
 * which a preference keyed by the concrete class name stops it from appearing again. getPermission
 * stores the phone and type, which the permission callback later reads to build the call dialog.
 */
package cn.torsaza.golfmaster.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.MainActivity;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.PermissionUtils;
import cn.torsaza.golfmaster.utils.SharedPreferencesUtils;

public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
  public static final int ANIMA_MODE_NO = 0;
  public static final int ANIMA_MODE_DEFAULT = 1;


  public int AnimaMode() {
    return ANIMA_MODE_DEFAULT;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  private IntentFilter intentFilter;

  /**
   * -1 means no guide, so addGuideImage does nothing; 0 passes the guide checks but adds no image.
   */
  private int guideResourceId = -1;
  private SharedPreferencesUtils psp;
  private int DEFAULT_GUIDE_CONTENT_VIEW_ID = R.id.content_view;
  /**
   * Stays -1 until setGuideContentView runs; addGuideImage throws if a guide is set while this is
   * still -1.
   */
  private int guide_content_view_id = -1;

  /**
   * The view is inflated with a null parent, so its root gets no parent layout params; a root
   * without an id gets R.id.content_view so addGuideImage can find it again.
   */
  public void setGuideContentView(int resourceId) {
    View view = LayoutInflater.from(this).inflate(resourceId, null);
    if (view.getId() == -1) {
      view.setId(DEFAULT_GUIDE_CONTENT_VIEW_ID);
    }
    guide_content_view_id = view.getId();
    setContentView(view);

  }

  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every return to the foreground, not only on creation; the stored flag is what keeps
    // a dismissed guide from coming back.
    addGuideImage();
  }

  private void addGuideImage() {
    psp = new SharedPreferencesUtils(this);
    final View content_view = getWindow().getDecorView().findViewById(guide_content_view_id);
    if (guideResourceId != -1) {
      if (guide_content_view_id == -1) {
        throw new IllegalStateException("use the gudie mast be use setGuideContentView to set content view", new Throwable());
      }
      // The key is the canonical name of the runtime class, so each subclass keeps its own "guide
      // seen" flag.
      if (content_view != null && psp.getBoolean(getClass().getCanonicalName(), false) == false) {
        ViewParent viewParent = content_view.getParent();
        // The overlay is only added when the content view sits directly in a FrameLayout, so that
        // the full-size image stacks on top of it; any other parent shows no guide.
        if (viewParent instanceof FrameLayout) {
          final FrameLayout frameLayout = (FrameLayout) viewParent;
          if (guideResourceId != 0) {
            final ImageView iv = new ImageView(BaseFragmentActivity.this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(guideResourceId);
            iv.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // A tap both removes the overlay and records the flag, so the guide is shown until
                // the first tap and never after.
                frameLayout.removeView(iv);
                psp.commitBoolean(BaseFragmentActivity.this.getClass().getCanonicalName(), true);
              }
            });
            frameLayout.addView(iv);
          }
        }

      }

    }
  }

  public void setGuideResId(int guideResourceId) {
    this.guideResourceId = guideResourceId;
  }

  @Override
  public void finish() {
    super.finish();
  }

  @Override
  public void setTitle(CharSequence title) {
    // A null title is ignored entirely; otherwise it is also copied into R.id.tv_title when the
    // current layout has that view.
    if (title != null) {
      super.setTitle(title);
      if (findViewById(R.id.tv_title) != null) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Any of the four back ids calls onBackPressed and other ids do nothing, so subclasses that
    // handle more clicks should still call super.
    switch (v.getId()) {
      case R.id.btn_back:
      case R.id.image_back:
      case R.id.ibtn_back:
      case R.id.btn_left:
        onBackPressed();
        break;
    }

  }

  public abstract String getPageName();

  /**
   * 回到首页（MainActivity），关闭其上的页面
   */
  public void goHome() {
    Intent intent = new Intent(this, MainActivity.class);
    // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity on the stack and closes the
    // activities above it; this activity is then finished as well.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
    finish();
  }

  /**
   * Only request code 3 is handled: it opens a call dialog for the stored phone, titled by type
   * "booking" or "shopping"; any other type or code shows nothing.
   */
  private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
    @Override
    public void onPermissionGranted(int requestCode) {
      switch (requestCode) {
        case 3:
          if (type.equals("booking")) {
            DialogUtil.callPhoneDialog(BaseFragmentActivity.this, R.string.The_telephone_booking, phone, phone);
          } else if (type.equals("shopping")) {
            DialogUtil.callPhoneDialog(BaseFragmentActivity.this, R.string.Contact_customer_service, phone, phone);
          }
          break;
      }
    }
  };

  private String phone;
  private String type;

  /**
   * The phone and type are stored before the request because the callback reads them later; a
   * second call before the result overwrites them.
   */
  public void getPermission(int code, String phone, String type) {
    this.phone = phone;
    this.type = type;
    PermissionUtils.requestPermission(this, code, mPermissionGrant);
  }

  /*
  回调权限处理结果
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Hands the system result to PermissionUtils with the same callback, so a grant arriving here
    // also reaches mPermissionGrant.
    PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
  }
}
