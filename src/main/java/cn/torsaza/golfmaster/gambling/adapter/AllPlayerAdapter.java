/*
 * Shows a list of players in which each row holds a name and a check mark whose state follows the
 * shared selectedPlayers list, matched by uuid. Tapping a row adds or removes that player, and at
 * most four can be selected. A long press asks the hosting AllPlayerActivity to delete the player
 * at that row. setDates supplies the rows. setSelectedPlayers must be called before any row is
 * drawn, because getView and checkNameSelected walk that list.
 */
package cn.torsaza.golfmaster.gambling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.activity.AllPlayerActivity;
import cn.torsaza.golfmaster.gambling.bean.AllPlayerBean;
import cn.master.util.utils.ToastUtil;

import java.util.ArrayList;

public class AllPlayerAdapter extends BaseAdapter {

    private static String TAG = "AllPlayerAdapter";
    private Context context;
    /**
     * Rows to display; while this is null the adapter reports zero rows.
     */
    private ArrayList<AllPlayerBean> dates;
    /**
     * Holds the very list passed to setSelectedPlayers, and getSelectedPlayers returns that same
     * reference, so the caller sees every toggle made here.
     */
    private ArrayList<AllPlayerBean> selectedPlayers;


    public AllPlayerAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        return dates==null ? 0 : dates.size();
    }

    @Override
    public AllPlayerBean getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in the tag is reused, so the same checkBox and tv_name views serve different positions
        // over time.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.new_player_adapter, null);
            viewHolder=new ViewHolder();
            viewHolder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
            viewHolder.checkBox=(TextView)convertView.findViewById(R.id.checkbox);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final AllPlayerBean bean = getItem(position);

        viewHolder.tv_name.setText(bean.getName());
        // The check state is recomputed from selectedPlayers on every bind rather than kept in the
        // view, so a recycled row never keeps the mark of the player it showed before.
        viewHolder.checkBox.setSelected(checkNameSelected(bean.getUuid()));

        final ViewHolder finalViewHolder = viewHolder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting removes only the first entry with a matching uuid, because the break
                // stops the scan there.
                if(finalViewHolder.checkBox.isSelected()){
                    for(int i = 0 ; i <selectedPlayers.size() ; i++){
                        if(selectedPlayers.get(i).getUuid().equals(bean.getUuid())){
                            selectedPlayers.remove(i);
                            break;
                        }
                    }
                    finalViewHolder.checkBox.setSelected(false);
                }else{
                    // The cap is four: with four players already selected, a fifth tap shows a
                    // toast and leaves both the list and the mark unchanged.
                    if(selectedPlayers.size()<4){
                        selectedPlayers.add(bean);
                        finalViewHolder.checkBox.setSelected(true);
                    }else{
                        ToastUtil.show(context,context.getString(R.string.most_choose_four_players));
                    }
                }
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press deletes only when the context is an AllPlayerActivity, and it
                // passes the position captured at bind time. Returning true consumes the event, so
                // the click listener does not also fire.
                if(context instanceof AllPlayerActivity){
                    ((AllPlayerActivity) context).deletePlayer(position);
                }
                return true;
            }
        });

        return convertView;
    }

    public ArrayList<AllPlayerBean> getSelectedPlayers(){
        return selectedPlayers;
    }

    public void setSelectedPlayers(ArrayList<AllPlayerBean> selectedPlayers){
        this.selectedPlayers = selectedPlayers;
    }

    class ViewHolder {
        public TextView checkBox;
        public TextView tv_name;
    }

    public ArrayList<AllPlayerBean> getDates() {
        return dates;
    }

    public void setDates(ArrayList<AllPlayerBean> dates) {
        this.dates = dates;
    }
    public void changeCheckBox(){

    }

    /**
     * Despite the parameter name, the argument is compared with each bean's uuid. The scan stops
     * at the first match and returns false for an empty list.
     */
    private boolean checkNameSelected(String name){
        boolean result = false;
        for(AllPlayerBean bean : selectedPlayers ){
            if(name.equals(bean.getUuid())){
                result=true;
                break;
            }
        }

        return result;
    }

}
