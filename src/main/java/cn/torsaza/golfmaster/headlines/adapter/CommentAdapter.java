/*
 * Adapter for news comments: each row shows the author's nickname, avatar, time, text and an
 * applaud button with its count. Tapping the button posts an applaud for that comment as the
 * current user. The button is disabled and shows the count plus one right away, and the
 * CommentBean is updated only when the server reports success. setCommentBeans replaces the list
 * and addCommentBeans appends pages to it.
 */
package cn.torsaza.golfmaster.headlines.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.base.bean.EmptyJson;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.headlines.beans.CommentBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.view.LeftDrawableButton;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.sunfusheng.glideimageview.GlideImageView;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {

    private ArrayList<CommentBean> commentBeans;

    public CommentAdapter() {
        commentBeans = new ArrayList<CommentBean>();
    }

    @Override
    public int getCount() {
        return getCommentBeans().size();
    }

    @Override
    public Object getItem(int i) {
        return getCommentBeans().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Binds row index from its CommentBean and rebuilds the applaud click listener on every bind,
     * so a recycled row never keeps the previous comment's listener.
     */
    @Override
    public View getView(final int index, View view, ViewGroup viewGroup) {
        final CommentBean bean = (CommentBean) getItem(index);
        ItemView itemview;
        // Final copy of the holder so the anonymous click listener can reach the button.
        final ItemView iv;
        if (view == null) {
            LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
            view = mInflater.inflate(R.layout.adapter_comment_item, null);
            itemview = new ItemView();
            itemview.tv_name = (TextView) view.findViewById(R.id.tv_name1);
            itemview.tv_time = (TextView) view.findViewById(R.id.tv_time);
            itemview.tv_content = (TextView) view.findViewById(R.id.tv_comment);
            itemview.iv_up = (LeftDrawableButton) view.findViewById(R.id.iv_up);
            itemview.iv_image = (GlideImageView) view.findViewById(R.id.iv_image);
            view.setTag(itemview);
        } else
            itemview = (ItemView) view.getTag();
        itemview.tv_name.setText(bean.getUser().getNickname());
        itemview.iv_up.setEnabled(bean.getApplaud_status() == 0);
        // An applaud status of 1 means the user has already applauded, so the button is disabled;
        // any other value enables it.
        if (bean.getApplaud_status() == 1) {
            itemview.iv_up.setEnabled(false);
        } else {
            itemview.iv_up.setEnabled(true);
        }
        iv = itemview;
        itemview.iv_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String uuid = MyInfoModel.getInstance().getMyId();
                final String token = MyInfoModel.getInstance().getToken();
                final String comment_uuid = bean.getUuid();
                // The request is tagged "applauded" + row index. onSuccess updates the clicked
                // comment itself, even if the view has since been recycled for another row.
                OkGo.<BaseResponse<EmptyJson>>post(NetworkConstant.API_URL + "/v1/news/applauds/applauded").tag("applauded" + index).cacheMode(CacheMode.NO_CACHE)
                        .params("user_uuid", uuid)
                        .params("token", token)
                        .params("comment_uuid", comment_uuid)
                        .execute(new JsonCallback<BaseResponse<EmptyJson>>() {
                            @Override
                            public void onSuccess(Response<BaseResponse<EmptyJson>> response) {
                                // Marks the bean as applauded and adds one to its count, so the
                                // next bind of this comment shows the disabled state and the new
                                // count.
                                bean.setApplaud_count(bean.getApplaud_count() + 1);
                                bean.setApplaud_status(1);

                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {

                            }

                            @Override
                            public void onNeedLogin() {

                            }
                        });
                // The button is disabled before the response arrives to block repeat taps. The
                // shown number is the stored count plus one; for example, a count of 4 displays 5
                // while the request is in flight.
                view.setEnabled(false);
                iv.iv_up.setEnabled(false);
                iv.iv_up.setText(String.valueOf(bean.getApplaud_count() + 1));
            }

        });
        itemview.tv_content.setText(bean.getContent());
        // Sets the current count on every bind, replacing any number written by an earlier click
        // on a recycled row.
        itemview.iv_up.setText(bean.getApplaud_count() + "");
        itemview.tv_time.setText(bean.obtainTime());
        itemview.iv_image.loadCircleImage(bean.getUser().getImage(),R.drawable.image_default_user_circle);
        return view;
    }

    class ItemView {
        TextView tv_name, tv_time, tv_content;
        GlideImageView iv_image;
        LeftDrawableButton iv_up;
    }

    public ArrayList<CommentBean> getCommentBeans() {
        return commentBeans;
    }

    public void addCommentBeans(ArrayList<CommentBean> commentBeans) {
        // Appends to the current list in place, so the list set before must be a mutable, non-null
        // one.
        getCommentBeans().addAll(commentBeans);
        notifyDataSetChanged();
    }

    public void setCommentBeans(ArrayList<CommentBean> commentBeans) {
        // Takes the caller's list as-is; it must not be null, because getCount calls size on it.
        this.commentBeans = commentBeans;
        notifyDataSetChanged();
    }

}
