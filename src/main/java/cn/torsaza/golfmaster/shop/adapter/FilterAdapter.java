/*
 * Shows five checkable filter chips whose labels and counts are read by reflection from a
 * CountMap. Each entry of names is a prefix, and the first declared CountMap field starting with
 * it supplies both the label, through CountMap.obtainName, and the integer count. A chip tap goes
 * from the ViewHolder to this adapter's onItemClick, which moves the check mark and then forwards
 * the event to the outer listener. getSeletionType reports the full field name behind the checked
 * chip.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckedTextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.bean.CountMap;

import java.lang.reflect.Field;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> implements AdapterView.OnItemClickListener {

	/**
	 * The item count equals this array's length, and position n binds to names[n].
	 */
	private final String[] names = {"a", "h", "m", "l", "p"};

	private CountMap countMap = new CountMap();
	private OnItemClickListener itemClickListener;

	public static class ViewHolder extends RecyclerView.ViewHolder {

		private OnItemClickListener itemClickListener;
		private final CheckedTextView textView;


		public ViewHolder(View itemView) {
			super(itemView);
			textView = itemView.findViewById(R.id.tv_name1);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The position comes from the tag set in onBindViewHolder. The parent argument
					// is always null, and the id is the text view's own id.
					itemClickListener.onItemClick(null, textView, (Integer) view.getTag(R.id.position), textView.getId());
				}
			});
		}

		public CheckedTextView getTextView() {
			return textView;
		}

		public OnItemClickListener getItemClickListener() {
			return itemClickListener;
		}

		public void setItemClickListener(OnItemClickListener itemClickListener) {
			this.itemClickListener = itemClickListener;
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluations_filter, parent, false);
		ViewHolder holder = new ViewHolder(view);
		holder.setItemClickListener(this);
		return holder;
	}

	/**
	 * Index of the checked chip. It stays 0 until a chip is tapped, so the first chip starts
	 * checked.
	 */
	private int isSeletion = 0;

	@SuppressLint("DefaultLocale")
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Field field = null;
		String fieldName = names[position];
		Field[] fields = CountMap.class.getDeclaredFields();
		for (Field field1 : fields) {
			if (field1.getName().startsWith(fieldName)) {
				field = field1;
				break;
			}
		}
		// When no field matches the prefix, the chip is left unbound.
		if (field != null) {
			field.setAccessible(true);
			try {
				// Builds text of the form label(count): the string resource chosen for the field
				// name, then that field's int value in the current countMap, for example a count
				// of 12 shows as (12).
				holder.getTextView().setText(String.format("%s(%d)", holder.getTextView().getContext().getString(CountMap.obtainName(field.getName())), field.getInt(countMap)));
				holder.getTextView().setChecked(isSeletion == position);
				holder.getTextView().setTag(R.id.position, position);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getItemCount() {
		return names.length;
	}

	public OnItemClickListener getItemClickListener() {
		return itemClickListener;
	}

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		isSeletion = position;
		notifyDataSetChanged();
		if (itemClickListener != null) {
			itemClickListener.onItemClick(parent, view, position, id);
		}
	}

	public String getSeletionType() {
		Field field = null;
		String fieldName = names[isSeletion];
		Field[] fields = CountMap.class.getDeclaredFields();
		for (Field field1 : fields) {
			if (field1.getName().startsWith(fieldName)) {
				field = field1;
				break;
			}
		}
		// Null when no declared field starts with the selected prefix.
		return null != field ? field.getName() : null;
	}


	/**
	 * Replacing the map redraws every chip with the new counts; the checked index is kept.
	 */
	public void setCountMap(CountMap countMap) {
		this.countMap = countMap;
		notifyDataSetChanged();
	}

	public CountMap getCountMap() {
		return countMap;
	}
}
