/*
 * Lists half-hour time slots, built once at construction, and highlights one selected slot. A tap
 * stores that row's position in selected, redraws every row and calls saveTime, after which the
 * owner can read getSelected. selected is -1 while nothing is chosen.
 */
package cn.torsaza.golfmaster.booking.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.DialogUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeViewHolder> {

	private ArrayList<String> datas;
	/**
	 * -1 means no selection, and getSelected would throw until one is made.
	 */
	private int selected = -1;
	private TimeClickLisenter lisenter;

	public TimeAdapter(TimeClickLisenter lisenter) {
		this.lisenter = lisenter;
		initDate();
	}

	private void initDate() {
		// The slot list is filled only while it is empty.
		if (datas == null || datas.size() == 0) {
			if (datas == null) {
				datas = new ArrayList<>();
			}
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, 4);
			calendar.set(Calendar.MINUTE, 0);
			// The -1 values force the first pass. After 19:30 is added the calendar reads 20:00,
			// and minute <= 0 keeps the loop going; after 20:00 is added it reads 20:30 and every
			// test fails. That gives 33 slots.
			int hour = -1, minute = -1;
			// half-hour slots from 04:00 up to and including 20:00
			while (hour == -1 || minute == -1 || hour <= 19 || minute <= 0) {
				datas.add(DialogUtil.timeFormat.format(calendar.getTime()));
				calendar.add(Calendar.MINUTE, 30);
				hour = calendar.get(Calendar.HOUR_OF_DAY);
				minute = calendar.get(Calendar.MINUTE);
			}
		}
	}

	@Override
	public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		TimeViewHolder timeViewHolder = new TimeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.time_item, null));
		return timeViewHolder;
	}

	@Override
	public void onBindViewHolder(TimeViewHolder holder, int position) {
		holder.textView.setText(datas.get(position));
		// The click listener is attached once per holder, so it reads the current position from
		// this tag rather than capturing it.
		holder.itemView.setTag(R.id.position, position);
		if (position == selected) {
			holder.itemView.setBackgroundResource(R.color.C52);
			holder.textView.setTextColor(holder.textView.getResources().getColor(R.color.C0));
			holder.textView.setTypeface(null, Typeface.BOLD);
		} else {
			holder.itemView.setBackgroundResource(R.color.C0);
			holder.textView.setTextColor(holder.textView.getResources().getColor(R.color.C52));
			holder.textView.setTypeface(null, Typeface.NORMAL);

		}
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	class TimeViewHolder extends RecyclerView.ViewHolder {
		public TextView textView;

		public TimeViewHolder(View itemView) {
			super(itemView);
			textView = findView(itemView, R.id.text);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selected = (int) v.getTag(R.id.position);
					// A full refresh is needed so the previously selected row loses its highlight.
					notifyDataSetChanged();
					lisenter.saveTime();
				}
			});
		}

		<T extends View> T findView(View view, int viewId) {
			return (T) view.findViewById(viewId);
		}

	}

	public String getSelected() {
		return datas.get(selected);
	}

	public int getSelectedPosition() {
		// Selection 10 gives 7, selection 2 gives 2, and -1 stays -1.
		return selected - 3 >= 0 ? selected - 3 : selected;
	}

	public void setSelected(int selected) {
		// Neither setter redraws, so the caller must notify the adapter.
		this.selected = selected;
	}

	public void setSelected(String timestr) {
		// A string that is not in the list gives -1, the same as no selection.
		this.selected = datas.indexOf(timestr);
	}

	public interface TimeClickLisenter {
		void saveTime();
	}
}
