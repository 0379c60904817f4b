/*
 * Shows a sectioned list of event rows grouped under GamblingHeaderBean headers, where each header
 * holds its own bean list. The list widget reads the shape from getSectionCount and
 * getCountForSection, then calls getItemView for each row and getSectionHeaderView for each
 * header. getItemView picks one of three row layouts by the runtime class of the bean
 * (OfficialBean, PersonalBean or MyBean) and binds it through a matching holder stored on the row
 * as a tag keyed by the layout id. Tapping a header starts a screen chosen by that header's name.
 * The header list is shared by reference between the constructor, setGamblingHeaderBeen and every
 * lookup, including click handlers.
 */
package cn.torsaza.golfmaster.gambling.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.adapter.SectionedBaseXListAdapter;
import cn.torsaza.golfmaster.gambling.activity.IndividualEventsActivity;
import cn.torsaza.golfmaster.gambling.activity.MoreMatchListActivity;
import cn.torsaza.golfmaster.gambling.bean.GamblingHeaderBean;
import cn.torsaza.golfmaster.gambling.bean.MyBean;
import cn.torsaza.golfmaster.gambling.bean.OfficialBean;
import cn.torsaza.golfmaster.gambling.bean.PersonalBean;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

public class GamblingAdapter extends SectionedBaseXListAdapter {

    /**
     * Outer index is the section and the inner getBeans() index is the row within it; null means
     * there are no sections at all.
     */
    private ArrayList<GamblingHeaderBean> gamblingHeaderBeen;
    /**
     * Used to inflate rows, resolve strings and launch the screen chosen in a header click.
     */
    private Context context;

    public GamblingAdapter(Context context, ArrayList<GamblingHeaderBean> gamblingHeaderBeen) {
        this.gamblingHeaderBeen = gamblingHeaderBeen;
        this.context = context;
    }

    @Override
    public Object getItem(int section, int position) {
        // Returns null for a null or empty header list or a negative index; indexes past the end
        // are not checked here and go straight to the list lookups.
        if (gamblingHeaderBeen == null || gamblingHeaderBeen.size() == 0||position < 0||section < 0)
            return null;
        return gamblingHeaderBeen.get(section).getBeans().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // The id is the row index within its section, so rows at the same position in different
        // sections share an id.
        return position;
    }

    @Override
    public int getSectionCount() {
        return gamblingHeaderBeen == null ? 0 : gamblingHeaderBeen.size();
    }

    @Override
    public int getCountForSection(int i) {
        // Each section's row count is the size of that header's bean list; for example, headers
        // holding 2 and 5 beans give sections of 2 and 5 rows.
        return gamblingHeaderBeen == null ? 0 : gamblingHeaderBeen.get(i).getBeans().size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        // The bean's class picks the layout; a bean of any other class, or a null item, falls
        // through every branch and convertView is returned as it came in.
        Object obj = getItem(section, position);
        if (obj instanceof OfficialBean) {
            MassView holder;
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.official_event_item, null);
                holder = new MassView();
                holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.tv_match_name = (TextView) convertView.findViewById(R.id.tv_match_name);
                holder.tv_match_time = (TextView) convertView.findViewById(R.id.tv_match_time);
                holder.tv_match_site = (TextView) convertView.findViewById(R.id.tv_match_site);
                // The holder is stored with the layout id as tag key and read back with that same
                // key in the else branch.
                convertView.setTag(R.layout.official_event_item,holder);
            } else {
                holder = (MassView) convertView.getTag(R.layout.official_event_item);
            }
            OfficialBean officialBean = (OfficialBean) obj;
            holder.tv_match_name.setText(officialBean.getName());
            holder.tv_match_time.setText(officialBean.getBegin_at());
            holder.tv_match_site.setText(officialBean.getAddress());
            // Glide loads the match image with the default match drawable as placeholder.
            GlideImageLoader.create(holder.iv_image)
                    .loadImage(officialBean.getImage(), R.drawable.bg_default_match);
        } else if(obj instanceof PersonalBean){
            RoomView holder;
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.individual_event_item, null);
                holder = new RoomView();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                convertView.setTag(R.layout.individual_event_item,holder);
            } else {
                holder = (RoomView) convertView.getTag(R.layout.individual_event_item);
            }
            PersonalBean personalBean = (PersonalBean) obj;
            holder.tv_name.setText(personalBean.getName());
            holder.tv_time.setText(personalBean.getAt());
            // When isOpen is false the private label and icon are shown, otherwise the public
            // ones; both branches set the text and the left drawable so a reused row never keeps
            // the previous room's state.
            if (!personalBean.isOpen()) {
                holder.tv_type.setText(context.getString(R.string.str_private));
                holder.tv_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_private,0,0,0);
            } else {
                holder.tv_type.setText(context.getString(R.string.str_public));
                holder.tv_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_public,0,0,0);
            }
        }
        else if(obj instanceof MyBean){
            ViewHolder holder;
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.my_event_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                convertView.setTag(R.layout.my_event_item,holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.layout.my_event_item);
            }
            MyBean myBean = (MyBean) obj;
            holder.tv_name.setText(myBean.getName());
            holder.tv_time.setText(myBean.getAt());
            // Same open/private choice as for PersonalBean rows, with the same strings and icons.
            if (!myBean.isOpen()) {
                holder.tv_type.setText(context.getString(R.string.str_private));
                holder.tv_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_private,0,0,0);
            } else {
                holder.tv_type.setText(context.getString(R.string.str_public));
                holder.tv_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_public,0,0,0);
            }
        }
        return convertView;
    }


    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // A new header view is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.gambling_home_header, null);

        TextView matchType = (TextView) view.findViewById(R.id.tv_title);
        matchType.setText(gamblingHeaderBeen.get(section).getName());
        // The click reads the header from the field at click time, so a list replaced through
        // setGamblingHeaderBeen is what an existing header view acts on.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GamblingHeaderBean gamblingHeaderBean = gamblingHeaderBeen.get(section);
                Intent intent = new Intent();
                // The header name must equal one of the three case strings exactly; the first
                // opens MoreMatchListActivity, while the other two open IndividualEventsActivity
                // with a title string and an isPersonMatch flag of false or true.
                switch (gamblingHeaderBean.getName()) {
                    case "官方赛事":
                        intent.setClass(context, MoreMatchListActivity.class);
                        break;
                    case "我的赛事":
                        intent.putExtra("title", context.getString(R.string.my_race));
                        intent.putExtra("isPersonMatch", false);
                        intent.setClass(context, IndividualEventsActivity.class);
                        break;
                    case "个人赛事":
                        intent.putExtra("title", context.getString(R.string.individual_events));
                        intent.putExtra("isPersonMatch", true);
                        intent.setClass(context,IndividualEventsActivity.class);
                        break;
                }
                context.startActivity(intent);
            }
        });
        return view;
    }

    public ArrayList<GamblingHeaderBean> getGamblingHeaderBeen() {
        return gamblingHeaderBeen;
    }

    /**
     * Replaces the list reference only; nothing here makes the list widget redraw.
     */
    public void setGamblingHeaderBeen(ArrayList<GamblingHeaderBean> gamblingHeaderBeen) {
        this.gamblingHeaderBeen = gamblingHeaderBeen;
    }

    /**
     * Holder for the official event row: cover image plus name, start time and address views.
     */
    class MassView {
        private ImageView iv_image;
        private TextView tv_match_name;
        private TextView tv_match_time;
        private TextView tv_match_site;
    }

    /**
     * Holder for the personal event row's name, time and open/private label.
     */
    class RoomView {
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_type;
    }

    class ViewHolder{
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_type;
    }
}
