/*
 * Shows special-offer items in a banner that turns pages every 3000 ms when it holds more than one
 * item, and hides its frame when it is given no items. initView sizes the banner and binds it to
 * the datas list; initData later refills that list and starts or stops turning. onResume and
 * onPause start and stop turning along with the fragment.
 */
package cn.torsaza.golfmaster.booking.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.adapter.SpecialAdapter;
import cn.torsaza.golfmaster.booking.bean.CourseInfoBean;
import cn.torsaza.golfmaster.utils.ScreenUtil;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;

import java.util.ArrayList;

public class SpecoalFragment extends Fragment {

  private ConvenientBanner bannerPager = null;
  /** 顶部广告页layout */
  private FrameLayout layout;

  /**
   * Banner height in pixels, set to the screen width / 8 with integer division; for example, 1080
   * gives 135.
   */
  private int advertisingHeight;

  public SpecoalFragment() {}

  /** 顶部广告栏数据 */
  private ArrayList<CourseInfoBean.Special_offers> datas =
      new ArrayList<CourseInfoBean.Special_offers>();

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.layout_index_advertising1, container, false);
    initView(view);
    return view;
  }

  /**
   * Must be called after onCreateView, because layout and bannerPager are set in initView. Null or
   * empty input hides the frame and stops turning; a single item shows it without turning.
   */
  public void initData(ArrayList<CourseInfoBean.Special_offers> list) {

    // datas is refilled in place, not replaced, because it is the list that was handed to
    // setPages.
    datas.clear();
    if (list != null && list.size() > 0) {
      layout.setVisibility(View.VISIBLE);
      datas.addAll(list);
    } else {
      setVisible();
    }
    if (datas.size() <= 1) {
      bannerPager.stopTurning();
    } else {
      bannerPager.startTurning(3000);
    }
    bannerPager.notifyDataSetChanged();
  }

  public void setVisible() {
    layout.setVisibility(View.GONE);
  }

  private void initView(View view) {
    layout = (FrameLayout) view.findViewById(R.id.layout1);
    advertisingHeight = (ScreenUtil.getScreenWidth()) * 1 / 8;

    bannerPager = (ConvenientBanner) view.findViewById(R.id.advertisingPager1);

    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, advertisingHeight);
    bannerPager.setLayoutParams(layoutParams);
    bannerPager.setPageIndicator(new int[] { R.drawable.circle, R.drawable.circle_select });
    bannerPager.setPages(new CBViewHolderCreator<SpecialAdapter>() {
      @Override
      public SpecialAdapter createHolder() {
        return new SpecialAdapter();
      }
    }, datas);
    bannerPager.setShowTitle(false);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Restarts turning only when there is more than one item, the same rule that initData uses.
    if (datas.size() > 1) {
      bannerPager.startTurning(3000);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Turning stops whenever the fragment pauses and resumes in onResume.
    bannerPager.stopTurning();
  }
}
