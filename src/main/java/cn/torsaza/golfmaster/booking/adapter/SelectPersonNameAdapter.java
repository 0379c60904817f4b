/*
 * Lists names, each with a checkbox and a delete icon; check state is kept in a map keyed by name,
 * so it survives view recycling and duplicate names share one state. Check clicks are capped at
 * max, which starts at 0, so setMax must be called before any box can be checked. Deleting asks
 * for confirmation, clears the name's check and removes it by position. getCheckedName then
 * returns the checked names in list order.
 */
package cn.torsaza.golfmaster.booking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectPersonNameAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Replaced, not copied, by setNames, so deletions made here change the caller's list.
     */
    private ArrayList<String> names;

    //存放名字的勾选状态
    private HashMap<String, Boolean> isCheckMap;


    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Upper limit on checked names, enforced only when a box is clicked.
     */
    private int max;

    public ArrayList<String> getNames() {
        return names;
    }

    public void setNames(ArrayList<String> names) {
        this.names = names;
        notifyDataSetChanged();
    }

    public SelectPersonNameAdapter(Context context) {
        this.context = context;
        this.setIsCheckMap(new HashMap<String, Boolean>());
        names = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemView itemView;
        // Only a null convertView is inflated afresh; a recycled one is assumed to carry an
        // ItemView tag.
        if (convertView == null) {
            itemView = new ItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_booking_select_person_name, null);
            itemView.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            itemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name1);
            itemView.image_delete = (ImageView) convertView.findViewById(R.id.image_delete);
            convertView.setTag(itemView);
        }

        itemView = (ItemView) convertView.getTag();
        itemView.tv_name.setText(getItem(position));
        // Names missing from the map are shown unchecked.
        Boolean flag = getIsCheckMap().get(getItem(position));
        if (flag != null) {
            itemView.checkBox.setChecked(flag);
        } else {
            itemView.checkBox.setChecked(false);
        }
        // New listeners are made on every bind so a recycled row acts on its current position.
        itemView.checkBox.setOnClickListener(new CheckListener(position));
        itemView.image_delete.setOnClickListener(new DeleteListener(position));
        return convertView;
    }

    class DeleteListener implements View.OnClickListener {
        private final int position;

        public DeleteListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            new SweetAlertDialog(context).setTitleText(context.getString(R.string.whether_to_remove_the_name))
                    .setCancelText(context.getString(R.string.cancel))
                    .setConfirmText(context.getString(R.string.delete)).showCancelButton(true).setCancelClickListener(
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    }
            ).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    // The name is unchecked before removal so that checkSize no longer counts it;
                    // the position is read before the list shifts.
                    getIsCheckMap().put(getItem(position), false);
                    getNames().remove(position);
                    // Redraws so that the rows below bind listeners with their new, shifted
                    // positions.
                    notifyDataSetChanged();
                    sDialog.dismiss();

                }
            }).show();
        }
    }

    public ArrayList<String> getCheckedName() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            Boolean flag = getIsCheckMap().get(names.get(i));
            // A Boolean null check is needed, since names never clicked have no map entry.
            if (flag != null && flag) {
                list.add(names.get(i));
            }
        }
        return list;
    }

    class CheckListener implements View.OnClickListener {
        private final int position;

        public CheckListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            CheckBox checkBox = (CheckBox) v;
            // The CheckBox has already toggled by the time onClick runs, so this is the new state.
            boolean isChecked = checkBox.isChecked();
            // Checking is refused once the count reaches max: with max 2 and two names checked, a
            // third click is undone and a toast is shown. Unchecking is always accepted.
            if (checkSize() >= max && isChecked) {
                checkBox.setChecked(!isChecked);
                Toast.makeText(context, context.getString(R.string.beyond_the_surplus_number_of_the_products), Toast
                        .LENGTH_SHORT).show();

            } else {
                getIsCheckMap().put(getItem(position), isChecked);

            }

        }
    }

    public HashMap<String, Boolean> getIsCheckMap() {
        return isCheckMap;
    }

    /**
     * Counts every true entry in the map, including those for names no longer in the list.
     */
    public int checkSize() {
        int maxtrue = 0;
        for (Boolean isChecked : isCheckMap.values()) {
            if (isChecked)
                maxtrue++;
        }
        return maxtrue;
    }

    public void setIsCheckMap(HashMap<String, Boolean> isCheckMap) {
        this.isCheckMap = isCheckMap;
    }

    class ItemView {
        public CheckBox checkBox;
        public TextView tv_name;
        public ImageView image_delete;

    }
}
