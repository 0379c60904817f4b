/*
 * Lists purchased items for review, each with its image, its title and one of two buttons chosen
 * by getCan_evaluate. An item that can still be reviewed shows tv_repair_single, which opens
 * SubmitEvaluationActivity with the order item, title, image and product identifiers. Otherwise
 * tv_repair is shown and opens EvaluationsListActivity for the bean's uuid. Rows are rebuilt from
 * the list given to setDatas.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.EvaluationsListActivity;
import cn.torsaza.golfmaster.shop.activity.SubmitEvaluationActivity;
import cn.torsaza.golfmaster.shop.bean.EvaluationSingleBean;
import cn.torsaza.golfmaster.shop.view.ScaleMiddleImageView;

import java.util.ArrayList;

public class EvaluationSingleAdapter extends BaseAdapter {
	public static final String TAG = EvaluationSingleAdapter.class.getCanonicalName();

	private ArrayList<EvaluationSingleBean> datas;
	private Context context;




	public EvaluationSingleAdapter(Context context) {
		this.context = context;


		
	}

	@Override
	public int getCount() {
		if (datas == null) {
			return 0;
		}
		return datas.size();
	}


	@Override
	public EvaluationSingleBean getItem(int position) {
 		return datas.get(position);
 	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Views are looked up once per inflated row and cached in the tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.evaluation_single_adapter, null);
			holder= new ViewHolder();

			holder.tv_repair =  (TextView) convertView.findViewById(R.id.tv_repair);
			holder.tv_name =  (TextView) convertView.findViewById(R.id.tv_name1);
			holder.tv_repair_single =  (TextView) convertView.findViewById(R.id.tv_repair_single);
			holder.image = (ScaleMiddleImageView) convertView.findViewById(R.id.image);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		
		final EvaluationSingleBean bean = getItem(position);

		//图片
		holder.image.setImageUrl(bean.getImage());
		holder.tv_name.setText(bean.getTitle());
		// Only one of the two buttons is visible per row. Both visibilities are set every time
		// because a recycled row keeps its previous state.
		if(bean.getCan_evaluate()){
			holder.tv_repair.setVisibility(View.GONE);
			holder.tv_repair_single.setVisibility(View.VISIBLE);
		}else {
			holder.tv_repair.setVisibility(View.VISIBLE);
			holder.tv_repair_single.setVisibility(View.GONE);
		}


		// Both listeners are replaced on every bind and capture the current bean, so a recycled
		// row never launches with a previous item's data.
		holder.tv_repair.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(context, EvaluationsListActivity.class);
				intent.putExtra("uuid", bean.getUuid());
 				context.startActivity(intent);
				
			}
		});

		holder.tv_repair_single.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent intent = new Intent(context, SubmitEvaluationActivity.class);
				intent.putExtra("order_item_uuid", bean.getOrder_item_uuid());
				intent.putExtra("name", bean.getTitle());
				intent.putExtra("image", bean.getImage());
				// The bean's uuid is sent here as product_uuid, while the other button sends the
				// same value under the key uuid.
				intent.putExtra("product_uuid", bean.getUuid());

				context.startActivity(intent);

			}
		});



		
		return convertView;
	}

	public ArrayList<EvaluationSingleBean> getDatas() {
		return datas;
	}

	/**
	 * Keeps the given list itself and redraws; null shows an empty list.
	 */
	public void setDatas(ArrayList<EvaluationSingleBean> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	public class ViewHolder {
		public TextView tv_repair;
		public TextView tv_name;
		public TextView tv_repair_single;
		public ScaleMiddleImageView image;
	}

}
