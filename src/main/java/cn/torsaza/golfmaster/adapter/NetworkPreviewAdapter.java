package cn.torsaza.golfmaster.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.torsaza.golfmaster.fragment.PreviewNetWorkPictureFragment;

import java.util.List;

/**
 * 網絡圖片
 *
 */
public class NetworkPreviewAdapter extends FragmentPagerAdapter {
	/**
	 * A null list gives an empty pager.
	 */
	private List<String> image_urls;//圖集的url地址

	/*
	 Compared to {@link FragmentStatePagerAdapter}, this version
     keeps the entire Fragment in memory even when it is not currently visible.
     This is expensive in terms of memory, but also means we do not need
     to worry about Fragment.setUserVisibleHint(boolean) and
     Fragment.onCreateView() and other corresponding callbacks.

     * @param fm
	 */
    public NetworkPreviewAdapter(FragmentManager fm, List<String> image_urls) {
	    super(fm);
	    this.image_urls = image_urls;
    }

    @Override
	    public int getCount() {
		    if (image_urls == null){
				    return 0;
			    }
		    return image_urls.size();
	    }

    @Override
	    public Fragment getItem(int position) {
		    // Each page gets its image url in the arguments under "url".
		    PreviewNetWorkPictureFragment fragment = new PreviewNetWorkPictureFragment();
		    Bundle bundle=new Bundle();
		    bundle.putString("url",image_urls.get(position));
		    fragment.setArguments(bundle);
		    return fragment;
	    }


}
