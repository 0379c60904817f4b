/*
 * Keeps a list of photo files and provides path helpers around it. getInstance shares one
 * instance, created on the first call. The list is filled through addPhotoFile or
 * setPhotoFileList, read back as File objects or absolute path strings, and emptied by clearData,
 * which also deletes the files. Other methods derive a cache or DCIM path from an image url's last
 * segment, and query the MediaStore for the newest image rows.
 */
package cn.torsaza.golfmaster.teaching.model;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import cn.torsaza.golfmaster.constants.PathUrlConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class PhotoModel {

    public static final float PICTURE_DEFAULT_WIDTH = 960;

    public static final float PICTURE_DEFAULT_HEIGHT = 960;

    public static final int PICTURE_MAX_SIZE = 40 * 1024;

    /**
     * Exclusive bound for the random name suffix. Its largest draw, 102399, still fits the
     * six-digit %06d field.
     */
    public static final int PICTURE_NAME_RANDOM = 100 * 1024;

    private static final String TAG = PhotoModel.class.getSimpleName();

    private static PhotoModel instance;

    private List<File> photoFileList = new ArrayList<>();

    private final Context context;

    public PhotoModel(Context context) {
        // Keeps only the application context, so the shared instance holds no reference to the
        // Activity passed in.
        this.context = context.getApplicationContext();
    }


    public static PhotoModel getInstance(Context context) {
        // Only the first caller's context is used. Later context arguments are ignored once the
        // instance exists.
        if (instance == null) {
            instance = new PhotoModel(context);
        }
        return instance;
    }

    /**
     * Builds a new list on each call, in the same order as photoFileList.
     */
    public ArrayList<String> getPhotoList() {
        ArrayList<String> pathList = new ArrayList<>();
        for (File photoFile : photoFileList) {
            pathList.add(photoFile.getAbsolutePath());
        }
        return pathList;
    }

    /**
     * Returns the live list, so callers that modify it change this model's state.
     */
    public List<File> getPhotoFileList() {
        return photoFileList;
    }

    /**
     * Later addPhotoFile and clearData calls act on the list passed here.
     */
    public void setPhotoFileList(List<File> photoFileList) {
        this.photoFileList = photoFileList;
    }

    public void addPhotoFile(File dbPhoto) {
        photoFileList.add(dbPhoto);
    }

    public static final int INTENT_PAINT_REQUESTCODE = 100;

    private String getUploadPhotoName() {
        Calendar date = Calendar.getInstance();
        Random random = new Random();
        // Gives IMG_ plus a four-digit year, then two-digit Calendar month, day, hour, minute and
        // second, then a six-digit random number and ".jpg".
        String photoName = String.format("IMG_%04d%02d%02d_%02d%02d%02d_%06d",
                date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
                date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND),
                random.nextInt(PICTURE_NAME_RANDOM)) + ".jpg";
        return photoName;
    }

    //由网络图片url生成本地临时路径和保存路径
    public String getNetWorkPhotoTempPath(String url) {
        // The name is the text after the last slash: a url ending in /photos/a.jpg gives a.jpg.
        // String.split drops trailing empty parts, so a trailing slash yields the previous
        // segment.
        String[] split = url.split("/");
        String photoName = split[split.length - 1];
        File dir;
        String state = Environment.getExternalStorageState();
        // With external storage mounted, the file goes under the app's external cache directory.
        // Otherwise it goes under the internal cache directory.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            dir = new File(context.getExternalCacheDir(), photoName);
        } else {
            dir = new File(context.getCacheDir(), photoName);
        }
        return dir.getAbsolutePath();
    }

    public String getNetWorkPhotoFullPath(String url) {
        String[] split = url.split("/");
        String photoName = split[split.length - 1];
        File dir;
        // Always targets the DCIM folder at the external storage root, without checking the
        // storage state.
        String filePath = Environment.getExternalStorageDirectory() + "/DCIM/";
        dir = new File(filePath + photoName);
        return dir.getAbsolutePath();
    }

    private void deleteLatestPhoto(Activity activity) {
        String[] projection = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATE_TAKEN};
        // Sorting by datetaken descending puts the most recently taken image first.
        Cursor cursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, // Which columns to
                                                                                                            // return
                                              null,       // Return all rows
                                              "datetaken DESC");
        if (cursor != null) {
            cursor.moveToFirst();
            // Deletes the single media row whose _ID equals the first row's id.
            activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                 MediaStore.Images.ImageColumns._ID + "=" + cursor.getString(0), null);
            cursor.close();
        }
    }

    public String getPhotographPath(Activity mActivity) {
        String mPhotographPath = null;

        Cursor mCursor = mActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null,
                                                              null, "datetaken DESC");
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                // Reads column 1 of each row as a path, because the query requests all columns.
                String path = mCursor.getString(1);
                for (String dcimPath : PathUrlConstant.ALUMB_PATH_CONSTANTDS) {
                    // The inner break leaves the loop over folder markers. The check below then
                    // leaves the row loop, so the newest matching row wins.
                    if (path.contains(dcimPath)) {
                        mPhotographPath = path;
                        break;
                    }
                }
                if (mPhotographPath != null) {
                    break;
                }
            } while (mCursor.moveToNext());
        }
        // The cursor is closed whether or not a match was found. The method returns null when the
        // query fails or no path matches.
        if (mCursor != null) {
            mCursor.close();
        }
        return mPhotographPath;
    }

    public void clearData() {
        // The delete result of each File is not checked. The list is emptied in any case.
        for (File application : photoFileList) {
            application.delete();
        }
        photoFileList.clear();
    }

}
