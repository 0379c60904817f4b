/*
 * Shows a row of picture URLs in a RecyclerView and opens a full-size viewer at the tapped
 * picture. The adapter itself listens to every image: each bind stores the position in the image's
 * tag under R.id.position, and onClick reads it back and hands the whole list and that index to
 * PHOTOUTIL.showBigImage.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.PHOTOUTIL;

import com.sunfusheng.glideimageview.GlideImageView;

import java.util.ArrayList;

/**
 * 图片
 */
public class ShopOrderCommentImagesAdapter extends RecyclerView.Adapter<ShopOrderCommentImagesAdapter.ViewHolder> implements View.OnClickListener {

    private ArrayList<String> pictures;

    public void setPictures(ArrayList<String> pictures) {
        this.pictures = pictures;
        notifyDataSetChanged();
    }

    public ShopOrderCommentImagesAdapter(ArrayList<String> strings) {
        // A null argument becomes an empty list, so getItemCount returns 0.
        pictures = strings == null ? new ArrayList<String>() : strings;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the Integer boxed in onBindViewHolder; the cast unboxes it.
        int position = (int) v.getTag(R.id.position);
        PHOTOUTIL.showBigImage(v.getContext(), pictures, position);
    }

    public ArrayList<String> getPictures() {
        return pictures;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public GlideImageView imageView;
        public View view;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            imageView = (GlideImageView) this.view.findViewById(R.id.image);
            // Set once per holder; the position is read from the tag at click time, so it stays
            // right when the holder is rebound.
            imageView.setOnClickListener(ShopOrderCommentImagesAdapter.this);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_s_o_c_i, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.imageView.loadImage(pictures.get(position), R.drawable.bg_default_match);
        holder.imageView.setTag(R.id.position, position);
        // Adds 40 pixels of right padding after every picture but the last; with three pictures,
        // positions 0 and 1 get it and 2 gets none. The else branch clears padding left on a
        // recycled holder.
        if (position < pictures.size() - 1) {
            holder.view.setPadding(0, 0, 40, 0);
        } else {
            holder.view.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }
}
