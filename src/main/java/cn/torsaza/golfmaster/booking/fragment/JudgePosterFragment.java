/*
 * Shows a course's photograph on the same poster layout as the banner fragment and sends taps to a
 * CourseClickListener. The course comes from the arguments bundle under KEY_BEAN and is read only
 * when the view is first inflated. The view is then cached and reused.
 */
package cn.torsaza.golfmaster.booking.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.bean.CourseBean;
import cn.master.volley.image.ImageLoaderHelper;

import com.android.volley.toolbox.NetworkImageView;

public class JudgePosterFragment extends Fragment  {
	/**
	 * This is the arguments key under which callers must put the CourseBean before the fragment is
	 * shown.
	 */
	public static final String KEY_BEAN = "BEAN";
	CourseBean bean;
	private View view;
	private NetworkImageView niv_content ;
	private ImageView t1;
	private ImageView t2;
	private ImageView t3;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_book_poster, null);
			// If the arguments are missing or hold no bean under this key, the photograph lookup
			// below throws.
			bean = (CourseBean) getArguments().get(KEY_BEAN);
			
			niv_content = (NetworkImageView) view.findViewById(R.id.niv_content);
			t1 = (ImageView) view.findViewById(R.id.t1);
			t2 = (ImageView) view.findViewById(R.id.t2);
			t3 = (ImageView) view.findViewById(R.id.t3);
			niv_content.setImageUrl(bean.getPhotograph(), ImageLoaderHelper.getImageLoader());
			niv_content.setDefaultImageResId(R.drawable.u947);
			niv_content.setErrorImageResId(R.drawable.u947);
			niv_content.setOnClickListener(new CourseClickListener(this));
			
			// The three overlay images in the layout are always hidden for course posters.
			t1.setVisibility(View.GONE);
			t2.setVisibility(View.GONE);
			t3.setVisibility(View.GONE);
			
			
		} else {
			// The cached view is detached from its previous parent so it can be attached to the
			// new container.
			if (view.getParent() != null)
				((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}
}
