/*
 * Shows a full-screen ad that is stored as JSON in shared preferences, with a countdown that
 * closes the dialog. onCreate parses the stored ad and passes it to downloadADImage. That method
 * clears the stored entry when the ad is missing, has no image, or is past its end time; otherwise
 * it takes the bitmap from the cache. Only a cached bitmap reaches loadImage, which sets canShow
 * and starts the one-second handler ticks. If there is no bitmap, onCreate dismisses the dialog 20
 * ms later. Tapping the image or the more button opens the jump URL and then closes the dialog.
 */
package cn.torsaza.golfmaster.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.beans.AdvertisingBean;
import cn.torsaza.golfmaster.utils.CacheUtil;
import cn.torsaza.golfmaster.utils.JsonProcessUtil;
import cn.torsaza.golfmaster.utils.PackageUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.master.util.utils.StringUtil;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

public class AdvertisingDialog extends Dialog implements View.OnClickListener {
    private static final String adkey = "ad";
    private SharedPreferences sharedPreferences;
    /**
     * Only loadImage sets this; if it is still false at the end of onCreate, the dialog closes
     * itself.
     */
    private boolean canShow;
    private ImageView image;
    private AdvertisingBean advertisingBean;
    private Context context;

    /**
     * Seconds counted so far by the handler; it is reset to 0 when the countdown ends.
     */
    private int showtime = 0;
    private TextView tv_second;

    public AdvertisingDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        // The back key can cancel the dialog, but a touch outside its window does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
    // Counts down the display seconds once per second and closes the dialog when time is up
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showtime++;

            // Example: with getSeconds() of 3, the label shows 3, 2, 1, 0, and the fourth tick
            // finds 3 < 4 and dismisses, so the ad stays about four seconds.
            if (advertisingBean.getSeconds() < showtime) {
                showtime =0;
                dismiss();
                return;
            }
            tv_second.setText(String.valueOf(advertisingBean.getSeconds() - showtime));
            handler.sendEmptyMessageDelayed(0, 1000);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_advertising);
        sharedPreferences = context.getSharedPreferences(PackageUtil.getApplicationPackageName(context), 32768);
        image = (ImageView) findViewById(R.id.image);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
        tv_second = (TextView) findViewById(R.id.tv_second);
        try {
            // A parse error is caught below and skips downloadADImage, so canShow stays false and
            // the dialog closes.
            advertisingBean = JsonProcessUtil.fromJSON(sharedPreferences.getString(adkey, ""), AdvertisingBean.class);
            downloadADImage(advertisingBean);
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // No cached image was shown, so the dialog closes itself 20 ms later instead of staying up
        // blank.
        if (!canShow) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 20);
        }
    }


    private void downloadADImage(AdvertisingBean ad) {
        // An ad with no bean, no image, or an end time already passed has its stored entry
        // cleared, and nothing is shown.
        if (ad == null || ad.getImage() == null || System.currentTimeMillis() > TimeUtil.secondTurnMs(ad.getEnd_at())) {
            sharedPreferences.edit().putString(adkey, "").apply();
        } else {
            Bitmap b = CacheUtil.getInstance(context).getCacheBitmap(ad.getImage());
            // The bitmap comes only from the cache and is not fetched here; on a cache miss
            // canShow stays false.
            if (b != null) {
                loadImage(b);
            }
        }
    }

    public void loadImage(Bitmap b) {
        this.canShow = true;
        image.setImageBitmap(b);
        // The image is clickable only when a jump URL is set; passing a null listener removes one
        // set by an earlier loadImage call.
        if(!StringUtil.isNullOrEmpty(advertisingBean.getJump_url())){
            image.setOnClickListener(this);
        }else{
            image.setOnClickListener(null);
        }
        findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
        // Removing queued ticks first keeps a repeated loadImage call from running two countdowns
        // at the same time.
        handler.removeMessages(0);
        tv_second.setText(String.valueOf(advertisingBean.getSeconds()));
        handler.sendEmptyMessageDelayed(0, 1000);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image:
            case R.id.btn_more:
                try {
                    if (!StringUtil.isNullOrEmpty(advertisingBean.getJump_url())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(advertisingBean.getJump_url()));
                        context.startActivity(intent);
                    }
                }catch (ActivityNotFoundException e){}
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                },100);
                break;
            case R.id.btn_close:
                dismiss();
                break;
        }


    }

    @Override
    public void dismiss() {
        // Removes queued countdown ticks so none runs after the dialog is gone.
        handler.removeMessages(0);
        super.dismiss();
    }
}
