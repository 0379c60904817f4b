/*
 * Binds a list of collected courses to list rows that show logo, name, rating and price, and
 * reuses each row's child views through an ItemView kept in the row tag. For an open course with
 * no lowest price, tapping the price stores a hotline number in the shared phone field and asks
 * PermissionUtils for permission under request code 3. The host activity must pass its
 * onRequestPermissionsResult to this adapter so that mPermissionGrant can then open the call
 * dialog for that number. The list starts null and must be set through setCourseBeans before
 * addCourseBeans appends to it.
 */
package cn.torsaza.golfmaster.booking.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.bean.CollectionCourseBean;
import cn.torsaza.golfmaster.booking.model.BookingModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.FormatUtil;
import cn.torsaza.golfmaster.utils.PermissionUtils;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

public class CollectionCourseAdapter extends BaseAdapter implements ActivityCompat.OnRequestPermissionsResultCallback {
    private final Context context;
    private ArrayList<CollectionCourseBean> courseBeans;
    /**
     * Holds the hotline number captured by the latest price tap, which the permission callbacks
     * read later; a second tap before the result arrives replaces it.
     */
    private String phone;
    /**
     * Granting and cancelling both open the same call dialog, and only request code 3, the code
     * getView uses, is acted on.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {

        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case 3:
                    DialogUtil.callPhoneDialog(context, phone, context.getString(R.string.custom_server_time), phone);
                    break;
            }
        }

        @Override
        public void onPermissionCancel(int requestCode) {
            switch (requestCode) {
                case 3:
                    DialogUtil.callPhoneDialog(context, phone, context.getString(R.string.custom_server_time), phone);
                    break;
            }
        }
    };


    public CollectionCourseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // With no list yet the list view is simply empty rather than failing.
        if (getCourseBeans() == null)
            return 0;
        return getCourseBeans().size();
    }

    @Override
    public CollectionCourseBean getItem(int position) {
        // No null check here: the list view only asks for positions below getCount, so the list
        // exists whenever this is reached.
        return getCourseBeans().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itemView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_collection_course, null);
            itemView = new ItemView();
            itemView.image_logo = (ImageView) convertView.findViewById(R.id.image_logo);
            itemView.tv_couseName = (TextView) convertView.findViewById(R.id.tv_course_name);
            itemView.tv_ratting = (TextView) convertView.findViewById(R.id.tv_ratting);
            itemView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }

        CollectionCourseBean collection = getItem(position);

        itemView.tv_couseName.setText(collection.getName());

        GlideImageLoader.create(itemView.image_logo).loadImage(collection.getPhotograph(), R.drawable.bg_default_match);


        // A missing score shows the not-rated text instead of a formatted score.
        if (collection.getScore() != null) {
            itemView.tv_ratting.setText(context.getString(R.string.score_label) + FormatUtil.obtainScoreFormat().format(collection.getScore()));
        } else {
            itemView.tv_ratting.setText(context.getString(R.string.not_score));
        }

        // A recycled row may still carry the call action of a consulting row, so it is cleared
        // before the price branch decides again.
        itemView.tv_price.setOnClickListener(null);
        // Closed courses show the closed text, open ones without a lowest price show the
        // consulting text with a call action, and the rest show a price; only a positive lowest
        // price is written to the text.
        if (!collection.isOpened()) {
            itemView.tv_price.setText(context.getString(R.string.has_been_closed));
        } else if (collection.getLowest_price() == null) {
            itemView.tv_price.setText(context.getString(R.string.consulting));
            itemView.tv_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When no hotline is cached, the fixed number below is used instead.
                    phone = BookingModel.getHotlineCache();
                    if (null == phone) {
                        phone = "400-000-0000";
                    }
                    // The context is cast to Activity, so the adapter must be built with an
                    // Activity or this tap throws ClassCastException.
                    PermissionUtils.requestPermission((Activity) context, 3, mPermissionGrant);

                }
            });
        } else {
            if (collection.getLowest_price() > 0) {
                itemView.tv_price.setText(FormatUtil.obtainPriceFormathasrmb().format(collection.getLowest_price()));

            }

        }


        return convertView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Routes the system result into PermissionUtils, which then calls mPermissionGrant with
        // the matching request code.
        PermissionUtils.requestPermissionsResult((Activity) context, requestCode, permissions, grantResults,
                mPermissionGrant);
    }


    /**
     * Does not refresh the list, so the caller must call notifyDataSetChanged after removing.
     */
    public void removeItem(int position) {
        getCourseBeans().remove(position);
    }

    public ArrayList<CollectionCourseBean> getCourseBeans() {
        return courseBeans;
    }

    /**
     * Keeps the caller's list itself, not a copy, so changes the caller later makes to that list
     * appear after the next refresh.
     */
    public void setCourseBeans(ArrayList<CollectionCourseBean> courseBeans) {
        this.courseBeans = courseBeans;
        this.notifyDataSetChanged();
    }

    public void addCourseBeans(ArrayList<CollectionCourseBean> courseBeans) {
        // Appends into the current list, so setCourseBeans must already have stored a non-null
        // list; the list passed in must also be non-null.
        this.courseBeans.addAll(courseBeans);
        this.notifyDataSetChanged();
    }

    /**
     * Row holder stored in the row tag, so getView looks up the child views only when it inflates
     * a new row.
     */
    public class ItemView {
        public ImageView image_logo;
        public TextView tv_couseName, tv_ratting, tv_price;
    }
}
