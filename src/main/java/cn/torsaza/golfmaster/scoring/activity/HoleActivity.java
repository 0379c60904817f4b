/*
 * Lets the user pick a hole from two grids, one holding 1 to 9 and one holding 10 to 18, and
 * returns the choice as a string extra under INTENT_HOLE with RESULT_OK. A tap in either grid
 * marks the hole there, clears the other grid's mark, puts the value into the launching intent and
 * finishes at once. On start, the hole passed in is pre-marked in the grid that holds it, and a
 * nine-hole flag hides the back-nine section.
 */
package cn.torsaza.golfmaster.scoring.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.scoring.adapter.HoleAdapter;

import java.util.ArrayList;

public class HoleActivity extends StatActivity {
	//是否是九洞
	public static final String INTENT_IS_NINE_HOLE="is_nine_hole";
	//已选洞号
	public static final String INTENT_HOLE="hole";

	/**当前选择洞号*/
	private String mSelectHole;

	private GridView mGridView,mGridViewLast;
	private HoleAdapter mAdapter,mLastAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hole);

		// initView must run first, because initData marks the preselected hole on the adapters
		// that initView creates.
		initView();
		initData();
	}

	private void initView(){
		mGridView=findViewById(R.id.gridView);
		ArrayList<String> datas=new ArrayList<>();
		for (int i=1;i<=9;i++)
			datas.add(String.valueOf(i));
		mAdapter=new HoleAdapter(datas);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getAdapter().getItem(position);
				mSelectHole = (String) item;
				mAdapter.setSelected(mSelectHole);
				mLastAdapter.setSelected(null);
				mAdapter.notifyDataSetChanged();
				mLastAdapter.notifyDataSetChanged();

				// The launching intent is reused as the result, so any extras it carried go back
				// together with the chosen hole.
				Intent intent=getIntent();
				intent.putExtra(INTENT_HOLE,mSelectHole);
				setResult(RESULT_OK,intent);
				finish();
			}
		});


		mGridViewLast=findViewById(R.id.gridView_last);
		datas=new ArrayList<>();
		for (int i=10;i<=18;i++)
			datas.add(String.valueOf(i));
		mLastAdapter=new HoleAdapter(datas);
		mGridViewLast.setAdapter(mLastAdapter);
		mGridViewLast.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getAdapter().getItem(position);
				mSelectHole = (String) item;
				mAdapter.setSelected(null);
				mLastAdapter.setSelected(mSelectHole);
				mAdapter.notifyDataSetChanged();
				mLastAdapter.notifyDataSetChanged();

				Intent intent=getIntent();
				intent.putExtra(INTENT_HOLE,mSelectHole);
				setResult(RESULT_OK,intent);
				finish();
			}
		});

	}

	private void initData(){
		mSelectHole=getIntent().getStringExtra(INTENT_HOLE);
		// Holes above 9 belong to the back-nine grid, so "12" marks mLastAdapter. An empty or
		// missing value is handed to the front grid as it is.
		if(!TextUtils.isEmpty(mSelectHole)&&Integer.valueOf(mSelectHole)>9){
			mLastAdapter.setSelected(mSelectHole);
			mLastAdapter.notifyDataSetChanged();
		}else {
			mAdapter.setSelected(mSelectHole);
			mAdapter.notifyDataSetChanged();
		}


		if (getIntent().getBooleanExtra(INTENT_IS_NINE_HOLE,false))
			findViewById(R.id.layout_back_hole).setVisibility(View.GONE);
	}

	@Override
	public String getPageName() {
		return "记分卡-选择洞号";
	}
}
