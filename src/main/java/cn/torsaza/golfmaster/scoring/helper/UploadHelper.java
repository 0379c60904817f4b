/*
 * Uploads photos for one scoring group to the wonderful_moments endpoint as multipart POSTs that
 * carry the user's id, token and group uuid. getInstance keeps one shared helper and replaces it
 * whenever a different group uuid is passed. The group uuid itself is static, so every upload
 * reads whichever group was set last. addPhotoPath records a path as pending and sends the file at
 * once; success removes it from the pending list, while failure leaves it there and shows a toast.
 * SaveBitmapAsyncTask instead compresses a photo to JPEG on a background thread and uploads the
 * compressed copy.
 */
package cn.torsaza.golfmaster.scoring.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class UploadHelper
{
    public static final int PICTURE_MAX_SIZE = 1024 * 40;

    public static final int PICTURE_DEFAULT_WIDTH = 640;
    public static final int PICTURE_DEFAULT_HEIGHT = 1260;

    /**
     * Shared helper and the group it was made for, both static, so they outlive any single caller.
     */
    private static UploadHelper instance;
    private Context mContext;
    private static String group_uuid;

    public UploadHelper(Context context)
    {
        // Keeps the application context, so a helper held in the static field does not hold on to
        // the caller's context.
        mContext = context.getApplicationContext();
    }

    /**
     * Paths that have been added but not yet confirmed as uploaded; each success removes one
     * matching entry.
     */
    private ArrayList<String> photoList = new ArrayList<>();

    /**
     * ouid must be non-null, since equals is called on it. On the first call group_uuid is null,
     * so the mismatch branch builds a second instance right after the first. Any replacement
     * helper starts with an empty photoList.
     */
    public static UploadHelper getInstance(Context context, String ouid)
    {
        if (instance == null)
        {
            instance = new UploadHelper(context);
        }

        if (!ouid.equals(group_uuid))
        {
            instance = new UploadHelper(context);
        }

        group_uuid = ouid;

        return instance;
    }

    public void addPhotoPath(String photoPath)
    {
        photoList.add(photoPath);
        // The file at the given path is sent as is; this path does no compression.
        uploadFile(photoPath, new File(photoPath));
    }

    private void uploadFile(final String photoInfo, File file)
    {
        // group_uuid is read when the request is built, so the upload goes to the group most
        // recently passed to getInstance.
        OkGo.<String>post(NetworkConstant.API_URL + "/v10/scoring/wonderful_moments.json")
                .cacheMode(CacheMode.NO_CACHE)
                .isMultipart(true)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("group_uuid", group_uuid)
                .params("image", file)
                .execute(new JsonCallback<String>()
                {
                    @Override
                    public void onNeedLogin()
                    {
                        ToastUtil.show("您的账号已在其他设备上登录");
                    }

                    @Override
                    public void onSuccess(Response<String> response)
                    {
                        Log.e(UploadHelper.class.getCanonicalName(), photoInfo);
                        // Only a success clears the entry; after onNeedLogin or onError the path
                        // stays in photoList.
                        photoList.remove(photoInfo);
                    }

                    @Override
                    public void onError(int error_code, String error_message)
                    {
                        Log.e(UploadHelper.class.getCanonicalName(), "upload failed: " + photoInfo + " (" + error_code + ") " + error_message);
                        ToastUtil.show("照片上传失败");
                    }
                });
    }

    /**
     * Inner class, so it uses the enclosing helper's mContext and uploadFile.
     */
    class SaveBitmapAsyncTask extends AsyncTask<Void, Void, Boolean>
    {
        String photoInfo;

        public SaveBitmapAsyncTask(String photoInfo)
        {
            this.photoInfo = photoInfo;
        }

        @Override
        protected Boolean doInBackground(Void... voids)
        {
            boolean result = false;
            File bitmapFile = null;

            try
            {
                // result is ignored; compression runs regardless of the storage state
                android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
                // Scales the photo to fit within 640 by 1260 pixels at JPEG quality 50 and writes
                // the copy under the public Pictures directory.
                bitmapFile = new Compressor(mContext)
                        .setMaxWidth(PICTURE_DEFAULT_WIDTH)
                        .setMaxHeight(PICTURE_DEFAULT_HEIGHT)
                        .setQuality(50)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).getAbsolutePath())
                        .compressToFile(new File(photoInfo));

                result = true;
            } catch (IOException e)
            {
                e.printStackTrace();
                bitmapFile = null;
                result = false;
            }

            if (result)
            {
                // The upload is started from the background thread, and only when compression
                // finished without an IOException.
                uploadFile(photoInfo, bitmapFile);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);
        }
    }
}
