/*
 * Creates one ScoringFragment page per position, passing the position as the hole index and the
 * shared bean in the arguments Bundle. setPageCount decides how many pages exist.
 */
package cn.torsaza.golfmaster.gambling.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.torsaza.golfmaster.gambling.bean.GamblingIndividualBean;
import cn.torsaza.golfmaster.gambling.fragment.ScoringFragment;

public class ScoringViewPagerAdapter extends FragmentPagerAdapter {
	private int pageCount;
	private GamblingIndividualBean data;

	public ScoringViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
		// setData must come before a page is first created.
		Fragment fragment=new ScoringFragment();
		Bundle bundle=new Bundle();
		bundle.putInt("hole", position);
		bundle.putSerializable("data", data);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	public void setData(GamblingIndividualBean data) {
		this.data = data;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
}
