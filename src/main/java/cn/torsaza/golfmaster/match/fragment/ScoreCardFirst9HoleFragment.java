/*
 * Draws a score-card block for holes 1 to 9 plus a total column, each column an inflated cell with
 * hole, par, stroke and to-par text. Pars come from the host activity's intent and are summed into
 * the total. Strokes and to-par strings are pushed in by setStrokes and setToPars and are drawn at
 * once when the fragment is resumed, otherwise in onResume. The view is built in onCreate, before
 * onCreateView returns it, and column weights depend on screen orientation.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;

import java.util.ArrayList;

public class ScoreCardFirst9HoleFragment  extends Fragment {
	private static final String TAG = ScoreCardFirst9HoleFragment.class.getName();
	
	public static final String INTENT_PARS = "intent_pars";
	
	/**
	 * Ten labels, one per column; their count sets how many columns createView adds and how many
	 * entries pars, strokes and toPars must hold to be drawn.
	 */
	public String[] first9HoleLabels = new String[]{
			"1",
			"2",
			"3",
			"4",
			"5",
			"6",
			"7",
			"8",
			"9",
			GolfMasterApplication.getInstance().getString(R.string.total)
	};
	
	// 依次对应：低于标准杆两杆及以上、低一杆、平标准杆、高一杆、高两杆及以上
	public int[] strokeColors = new int[]{
		R.color.highlight,
		R.color.golden_light,
		R.color.score_par,
		R.color.grey_light,
		R.color.grey_dark
	};
	
	/**
	 * Stroke-cell backgrounds used when a column has no stroke: index 0 for odd columns, index 1
	 * for even ones.
	 */
	public int[] strokeDefualtColors = new int[]{
		R.color.grey_lightest,
		R.color.score_even_default
	};
	
	/**
	 * Used in createView for odd columns: index 0 behind hole and par, index 1 behind stroke and
	 * to-par.
	 */
	public int[] oddNumbersDefualtColors = new int[]{
		R.color.score_odd_default,
		R.color.grey_lightest
	};

	private LinearLayout llytContent = null;
	
	private ArrayList<Integer> pars = null;
	private ArrayList<Integer> strokes = null;
	private ArrayList<String> toPars = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view is built here, so onCreateView only fills in the pars and returns the
		// same view.
		receiverData();
		createView();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initParDatas();
		return llytContent;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		// Values passed in while the fragment was not resumed are drawn here.
		refreshStrokesView();
		refreshToParView();
		super.onResume();
	}
	
	private void receiverData(){
		Bundle extras = getActivity().getIntent().getExtras();
		if( extras != null )
		{
			ArrayList<Integer> in = extras.getIntegerArrayList(INTENT_PARS);
			if( in != null )
			{
				pars = new ArrayList<Integer>();
				int parTotal=0;
				// Reads exactly the first nine pars, so the list needs at least nine entries. Null
				// pars stay null but add 0 to the total; for pars 4,4,3,5,4,4,3,4,5 the tenth
				// entry is 36.
				for( int i=0; i<9; i++ )
				{
					pars.add(in.get(i));
					parTotal += (in.get(i) == null ? 0 : in.get(i));
				}
				pars.add(parTotal);
			}
		}
	}
	
	private void createView(){
		llytContent = new LinearLayout(getActivity());
		
		float totalWeight = 0;
		for( int i=0; i<first9HoleLabels.length; i++ )
		{
			View v = generateColumnView();
			ScoreCellHolder holder = (ScoreCellHolder) v.getTag();
			holder.tvHole.setText("" + first9HoleLabels[i]);
			
			LinearLayout.LayoutParams lllp = null;
			// In portrait the nine holes get weight 0.88 each and the total 2, filling the parent.
			// In landscape they get 0.43 and 0.7, summed into totalWeight = 9 × 0.43 + 0.7 = 4.57,
			// which becomes this block's own weight beside its neighbour.
			if( this.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT )
			{
				if( i == (first9HoleLabels.length - 1) ){
					lllp = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT,2f);
				}else {
					lllp = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT,0.88f);
				}
				
			}else {
				if( i == (first9HoleLabels.length - 1) ){
					lllp = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT,0.7f);
					totalWeight = (float) (totalWeight + 0.7);
				} else {
					lllp = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT, 0.43f);
					totalWeight = (float) (totalWeight + 0.43);
				}
			}
			v.setLayoutParams(lllp);
			
			// set default background color
			if( i % 2 == 1 )
			{
				// Odd indexes are holes 2, 4, 6, 8 and the total column.
				holder.tvHole.setBackgroundResource(oddNumbersDefualtColors[0]);
				holder.tvPar.setBackgroundResource(oddNumbersDefualtColors[0]);
				
				holder.tvStroke.setBackgroundResource(oddNumbersDefualtColors[1]);
				holder.tvToPar.setBackgroundResource(oddNumbersDefualtColors[1]);
			}
			llytContent.addView(v);
		}
		
		LinearLayout.LayoutParams lllayoutParams=null;
		// totalWeight stays 0 only in portrait, where the block fills the parent width.
		if( totalWeight != 0 )
		{
			lllayoutParams = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT,totalWeight);
		}else {
			lllayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}
		llytContent.setLayoutParams(lllayoutParams);
	}
	
	private View generateColumnView(){
		View c = LayoutInflater.from(getActivity()).inflate(R.layout.score_card_cell_layout, null);
		ScoreCellHolder holder = new ScoreCellHolder();
		holder.tvHole = (TextView) c.findViewById(R.id.tvHole);
		holder.tvPar = (TextView) c.findViewById(R.id.tvPar);
		holder.tvStroke = (TextView) c.findViewById(R.id.tvStroke);
		holder.tvToPar = (TextView) c.findViewById(R.id.tvToPar);
		
		// The holder is stored as the tag so later refreshes reach the four text views by column
		// index.
		c.setTag(holder);
		
		return c;
	}
	
	/**
	 * 1为竖屏，2为横屏
	 * @return 1为竖屏，2为横屏
	 */
	private int getScreenOrientation(){
		return getResources().getConfiguration().orientation;
	}
	
	private void initParDatas(){
		// Pars are drawn only when there is one per column; a 0 or null par shows an empty cell.
		if( pars == null || pars.size() != llytContent.getChildCount())
			return;
		for( int i=0; i<llytContent.getChildCount(); i++ )
		{
			ScoreCellHolder holder = (ScoreCellHolder) llytContent.getChildAt(i).getTag();
			if(pars.get(i) == null || pars.get(i) == 0)
			{
				holder.tvPar.setText("");
			}else {
				holder.tvPar.setText("" + String.valueOf(pars.get(i)));
			}
		}
	}
	
	/**
	 * 设置成绩
	 * @param strokes
	 */
	public void setStrokes(ArrayList<Integer> strokes)
	{
		this.strokes = strokes;
		if( isResumed() )
			refreshStrokesView();
	}
	
	private void refreshStrokesView(){
		// Strokes need one entry per column, ten in all, or nothing is drawn.
		if( strokes == null || strokes.size() != llytContent.getChildCount() )
			return;
		
		
		for( int i=0; i<llytContent.getChildCount(); i++ )
		{
			ScoreCellHolder holder = (ScoreCellHolder) llytContent.getChildAt(i).getTag();
			// An empty stroke restores the default background: index 0 for odd columns and 1 for
			// even ones.
			if( strokes.get(i) == null )
			{
				holder.tvStroke.setText("");
				if( i % 2 == 1 )
				{
					holder.tvStroke.setBackgroundResource(strokeDefualtColors[0]);
				}else{
					holder.tvStroke.setBackgroundResource(strokeDefualtColors[1]);
				}
			}else {
				holder.tvStroke.setTextColor(getResources().getColor(R.color.black));
				holder.tvStroke.setText("" + String.valueOf(strokes.get(i)));
				
				// 当设置到来后换背景色
				if( i == (llytContent.getChildCount() - 1) || pars == null || pars.get(i) == null )
				{
					
				}else {
					// The total column and holes without a par keep their background; other holes
					// are colored by their difference from par. For example, par 4 with 2 strokes
					// gets strokeColors[0] and white text, and with 3 strokes gets
					// strokeColors[1].
					if( strokes.get(i) < ( pars.get(i) - 1) )
					{
						holder.tvStroke.setTextColor(getResources().getColor(R.color.white));
						holder.tvStroke.setBackgroundResource(strokeColors[0]);
					}else if( strokes.get(i) < pars.get(i) )
					{
						holder.tvStroke.setBackgroundResource(strokeColors[1]);
					}else if( strokes.get(i) == pars.get(i) )
					{
						holder.tvStroke.setBackgroundResource(strokeColors[2]);
					} else if( strokes.get(i) == (pars.get(i) + 1) )
					{
						holder.tvStroke.setBackgroundResource(strokeColors[3]);
					} else {
						holder.tvStroke.setBackgroundResource(strokeColors[4]);
					}
				}
			}
		}
	}
	
	/**
	 * Like setStrokes, the new list is drawn now only if the fragment is resumed, otherwise on the
	 * next onResume.
	 */
	public void setToPars(ArrayList<String> toPars){
		this.toPars = toPars;
		if( isResumed() )
			refreshToParView();
	}
	
	private void refreshToParView(){
		// Needs one string per column; null entries show empty.
		if( toPars == null || toPars.size() != llytContent.getChildCount() )
			return;
		
		for( int i=0; i<llytContent.getChildCount(); i++ )
		{
			ScoreCellHolder holder = (ScoreCellHolder) llytContent.getChildAt(i).getTag();
			if( toPars.get(i) == null )
			{
				holder.tvToPar.setText("");
			}else {
				holder.tvToPar.setText("" + toPars.get(i));
			}
		}
	}
}
