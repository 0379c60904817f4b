/*
 * Binds a list of ProductBean to cards with a square image, a title and a price.
 * onCreateViewHolder inflates the card, and the ViewHolder sizes its image once from the screen
 * width. onBindViewHolder fills each card and sets a click listener that passes the product's
 * type, uuid, next page title and url to DataModel.intentData. setDatas swaps the whole list, and
 * the count follows whatever list is held.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.bean.ProductBean;
import cn.torsaza.golfmaster.shop.model.DataModel;
import cn.torsaza.golfmaster.shop.view.ScaleMiddleImageView;
import cn.torsaza.golfmaster.utils.FormatUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;

import java.util.ArrayList;

/**
 * The horizontal strip of this week's hot products (本周热门) on the shop home page; a tap opens
 * the product like any home-page entry.
 */
public class IndexRecommendAdapter extends RecyclerView.Adapter<IndexRecommendAdapter.ViewHolder> {

    private final Context context;
    /**
     * Starts empty so getItemCount is 0 before the first setDatas; setDatas may still put null
     * here, which getItemCount maps to 0.
     */
    private ArrayList<ProductBean> datas = new ArrayList<>();

    public IndexRecommendAdapter(Context context) {
        this.context = context;
    }

    /**
     * The caller calls notifyDataSetChanged.
     */
    public void setDatas(ArrayList<ProductBean> datas) {
        // Keeps the caller's list itself, so later changes the caller makes to it appear at the
        // next bind.
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent still
        // resolves the layout root's params.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_index_recommend, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ProductBean bean = datas.get(position);
        holder.image.setImageUrl(bean.getImage());
        holder.tv_title.setText(bean.getTitle());
        holder.tv_price.setText("¥" + FormatUtil.obtainShopPriceFormat(bean.getPrice()));
        // A fresh listener on each bind replaces the one from the holder's earlier item, so a
        // recycled card opens the product it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataModel.intentData(context, bean.getType(), bean.getUuid(), bean.getNext_page_title(), bean.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ScaleMiddleImageView image;
        final TextView tv_title;
        final TextView tv_price;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ScaleMiddleImageView) itemView.findViewById(R.id.image);
            // Square images, as big as the measuring sample of IndexRecommendFragment.
            int side = ScreenUtil.getScreenWidth() * 120 / 640;
            image.setLayoutParams(new LinearLayout.LayoutParams(side, side));
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
