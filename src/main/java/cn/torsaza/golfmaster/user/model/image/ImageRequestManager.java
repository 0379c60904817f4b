/*
 * Builds Volley image requests for the current user's avatar and keeps each downloaded bitmap in a
 * process-wide map keyed by URL, which UserModel.getHeadBitmap reads. Call createImageRequest and
 * pass its result to addRequest. addRequest ignores the null returned when the user has no image
 * URL.
 */
package cn.torsaza.golfmaster.user.model.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.util.HashMap;
import java.util.Map;

import cn.master.volley.commons.VolleyHelper;
import cn.torsaza.golfmaster.user.model.UserModel;

/**
 * 当前用户头像的下载：请求交给应用共用的 Volley 队列，下载到的头像按地址留在内存中（UserModel.getHeadBitmap）
 */
public class ImageRequestManager {

    private static final ImageRequestManager instance = new ImageRequestManager();

    /**
     * Entries are only added or overwritten, one per distinct avatar URL. Volley delivers
     * responses on the main thread, where the map is read.
     */
    private final Map<String, Bitmap> bitmaps = new HashMap<>();

    private ImageRequestManager() {
    }

    public static ImageRequestManager getInstance() {
        return instance;
    }

    /**
     * 下载当前用户的头像，下载到后显示在 imageView 上，失败时显示 defaultBitmap；用户没有头像时为 null
     */
    public ImageRequest createImageRequest(final ImageView imageView, final Bitmap defaultBitmap, ImageProcessMode mode) {
        // The URL is captured when the request is built, so a later profile change does not
        // redirect a request that is already in flight.
        final String url = UserModel.getInstance().getUserInfo().getImage();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Max width and height of 0 make Volley decode the image at full size, so the scale type
        // has no effect.
        return new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                // NO_PROCESS：原样显示
                bitmaps.put(url, response);
                // The bitmap is stored before it is shown, so getBitmap returns it from this point
                // on.
                imageView.setImageBitmap(response);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only shows defaultBitmap and stores nothing, so getBitmap still
                // returns null or an earlier bitmap for that URL.
                imageView.setImageBitmap(defaultBitmap);
            }
        });
    }

    public void addRequest(Request<?> request) {
        if (request != null) {
            VolleyHelper.getRequestQueue().add(request);
        }
    }

    /**
     * 该地址已下载的图片，没有时为 null
     */
    public Bitmap getBitmap(String url) {
        // A null url returns null without touching the map.
        return url == null ? null : bitmaps.get(url);
    }
}
