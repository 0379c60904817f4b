/*
 * Shows the score card as two child fragments, holes 1 to 9 and the last nine, laid out by screen
 * orientation. In portrait a vertical ViewPager pages between them; in landscape both are added
 * into the container through the child fragment manager. Each layout first removes every child
 * fragment and view, so an orientation change in onConfigurationChanged rebuilds from scratch with
 * the same two fragment instances. setStrokes and setToPars split one list between the two halves.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.match.adapter.ScoreCardPagerAdapter;
import cn.torsaza.golfmaster.match.views.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class ScoreCardFragment extends Fragment {

	private static final String TAG = ScoreCardFragment.class.getName();
	
	private View scorecardView = null;
	
	private LinearLayout llytContainer = null;
	private ViewPager vpContainer = null;
	
	private ScoreCardPagerAdapter adapter = null;
	
	private ScoreCardFirst9HoleFragment first9HoleFragment = new ScoreCardFirst9HoleFragment();
	private ScoreCardLast9HoleFragment last9HoleFragment = new ScoreCardLast9HoleFragment();

	private ViewPager.OnPageChangeListener pageChangeListener = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept and returned again on later calls.
		if( scorecardView == null )
		{
			scorecardView = inflater.inflate(R.layout.scorecard_layout, null);
		}
		return scorecardView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The container must be bound before loadView fills it.
		initView();
		loadView();
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			loadHorizentalView();
			break;
			
		case Configuration.ORIENTATION_PORTRAIT:
			loadVerticalView();
			break;
		}

		super.onConfigurationChanged(newConfig);
	}
	
	private void initView(){
		llytContainer = (LinearLayout) scorecardView.findViewById(R.id.llytContainer);
	}
	
	private void loadView(){
		if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			loadHorizentalView();
		}else {
			loadVerticalView();
		}
	}
	
	private void loadVerticalView() {
		removeViewPage();
		llytContainer.addView( createVerticalView() );
	}

	private void loadHorizentalView() {
		// Two transactions add the first nine, then the last nine, into the container, and
		// executePendingTransactions attaches both before this method returns.
		removeViewPage();
		
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction layout = fm.beginTransaction();
		layout.add(R.id.llytContainer, first9HoleFragment);
		layout.commit();
		FragmentTransaction showTotal = fm.beginTransaction();
		showTotal.add(R.id.llytContainer, last9HoleFragment);
		showTotal.commit();
		fm.executePendingTransactions();
	}
	
	private ViewPager createVerticalView()
	{
		vpContainer = new VerticalViewPager(getActivity());
		// The id lets setViewPageCurrentItem find the pager inside the container.
		vpContainer.setId(R.id.vpScorecard);
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		vpContainer.setLayoutParams(lllp);
		
		// A listener set after the pager is built applies only once the pager is rebuilt.
		if( pageChangeListener != null ){
			vpContainer.setOnPageChangeListener(pageChangeListener);
		}

		adapter = new ScoreCardPagerAdapter(getChildFragmentManager());
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(first9HoleFragment);
		fragments.add(last9HoleFragment);
		adapter.setFragments(fragments);
		
		vpContainer.setAdapter(adapter);
		vpContainer.setCurrentItem(0);
		
		return vpContainer;
	}

	/**
	 * 清除原有的显示
	 */
	private void removeViewPage(){
		// Fragments are removed before the views so the child manager no longer holds them when
		// they are added again.
		removeFragments();
		llytContainer.removeAllViews();
	}
	
	private void removeFragments(){
		// get all remove
		//绕来绕去最后清除Fragment的方法还是用Fragment自己的方法
		FragmentManager pagerFM = getChildFragmentManager();
		// An empty list (or null on older support libraries) when no fragment was ever added.
		List<Fragment> allFragment = pagerFM.getFragments();
		if( allFragment != null )
		{
			// All child fragments go in one transaction, executed at once so the next add or pager
			// setup starts from an empty manager.
			FragmentTransaction remove = getChildFragmentManager().beginTransaction();
			for( Fragment fragment: allFragment )
			{
				remove.remove(fragment);
			}
			remove.commit();
			pagerFM.executePendingTransactions();
		}
	}
	
	public void setStrokes(ArrayList<Integer> strokes){
		if( first9HoleFragment != null )
		{
			ArrayList<Integer> first9 = new ArrayList<Integer>();
			// Indexes 0 to 9 go to the first half (nine holes plus its total) and index 10 onward
			// to the second, so a 20-entry list splits 10 and 10. The list needs at least ten
			// entries.
			for( int i=0; i<=9; i++)
			{
				first9.add(strokes.get(i));
			}
			
			first9HoleFragment.setStrokes(first9);
		}
		
		if( last9HoleFragment != null )
		{
			ArrayList<Integer> last9 = new ArrayList<Integer>();
			for( int j=10; j<strokes.size(); j++ )
			{
				last9.add(strokes.get(j));
			}
			
			last9HoleFragment.setStrokes(last9);
		}
	}
	
	public void setToPars(ArrayList<String> toPars){
		if( first9HoleFragment != null )
		{
			// Splits the list the same way as setStrokes: indexes 0 to 9 first, 10 onward second.
			ArrayList<String> first9 = new ArrayList<String>();
			for( int i=0; i<=9; i++)
			{
				first9.add(toPars.get(i));
			}
			
			first9HoleFragment.setToPars(first9);
		}
		
		if( last9HoleFragment != null )
		{
			ArrayList<String> last9 = new ArrayList<String>();
			for( int j=10; j<toPars.size(); j++ )
			{
				last9.add(toPars.get(j));
			}
			
			last9HoleFragment.setToPars(last9);
		}
	}

	public void setOnPageChangeListener( ViewPager.OnPageChangeListener listener ){
		this.pageChangeListener = listener;
	}
	
	public boolean setViewPageCurrentItem(int index){
		// Returns false before resume and in landscape, where the container holds no pager.
		if( !isResumed() )
		{
			return false;
		}
		ViewPager vp = (ViewPager) llytContainer.findViewById(R.id.vpScorecard);  
		if( vp != null )
		{
			vp.setCurrentItem(index);
		}else {
			return false;
		}
		
		return true;
	}
}
