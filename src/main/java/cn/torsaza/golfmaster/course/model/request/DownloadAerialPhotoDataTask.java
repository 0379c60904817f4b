/*
 * Downloads a course's aerial-photo zip archive and unpacks it into the folder passed as the
 * task's first parameter, driving the supplied ProgressDialog with percentages. doInBackground
 * hands that folder to DownFile on the worker thread; if the course's photo folder already holds
 * enough images, it only animates the bar and reports success. Otherwise it streams the zip from
 * the course's aerial-photo URL, writes each entry that stays inside the target folder, then
 * checks completeness. On the UI thread a true result opens StartGameActivity with the course, a
 * false one shows a data-incomplete toast, and cancellation only closes the dialog.
 */
package cn.torsaza.golfmaster.course.model.request;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.constants.Contexts;
import cn.torsaza.golfmaster.course.activity.StartGameActivity;
import cn.torsaza.golfmaster.course.beans.CoursesObject;
import cn.torsaza.golfmaster.course.beans.SubCoursesObject;
import cn.torsaza.golfmaster.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class DownloadAerialPhotoDataTask extends AsyncTask<String, Integer, Boolean> {

    private final Context context;
    private final CoursesObject coursesObject;
    private ProgressDialog mProgress;

    public DownloadAerialPhotoDataTask(Context context, CoursesObject coursesObject, ProgressDialog mProgress) {
        this.context = context;
        this.coursesObject = coursesObject;
        this.mProgress = mProgress;
    }

    /**
     * Returns true on success, when the images are already present, or when cancelled part-way;
     * returns false when the download ends incomplete or an exception is caught.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    //下载具体任务
    private boolean DownFile(String downloadFilePath) {

        // Data is already present, so nothing is fetched: the bar steps 5, 10, ... 100, one step
        // per 100 ms, and fills in about two seconds before returning true.
        if (checkDataIsIntegrity(coursesObject)) {
            int index = 0;
            do {
                index+=5;

                publishProgress(index);
                // Cancellation returns true here and below, but AsyncTask then calls onCancelled
                // instead of onPostExecute, so the game screen is not opened.
                if(this.isCancelled()){
                    return true;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                if (index == 100) {
                    return true;
                }
            } while (true);
        }

        String filePath = coursesObject.getAerial_photo_path();
        try {
            URL url = new URL(filePath);
            URLConnection urlConnection = url.openConnection();
            // A stalled server ends the task after 5 seconds with a SocketTimeoutException, caught
            // below as a failure.
            urlConnection.setConnectTimeout(5 * 1000);
            urlConnection.setReadTimeout(5 * 1000);
            InputStream inputStream = urlConnection.getInputStream();
            if (null == inputStream) {
                return false;
            }

            File file = new File(downloadFilePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            int index = 0;
            long readLength = 0;

            int contentLength = urlConnection.getContentLength();
            // index is still 0 here, so this publishes 0, whether the length is known or is -1.
            publishProgress(index / contentLength);
            ZipEntry zipEntry;
            // Entries are unpacked straight from the network stream in archive order; the zip
            // itself is never saved.
            ZipInputStream zipInputStream = new ZipInputStream(inputStream);
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                // This is checked only between entries, so the entry in progress is written in
                // full first, and files unpacked so far are kept.
                if(this.isCancelled()){
                    return  true;
                }
                String fileName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // Directory entry names end with a separator, which is dropped: an entry
                    // "hole1/" becomes downloadFilePath + "/hole1".
                    String dir = downloadFilePath + File.separator + fileName.substring(0, fileName.length() - 1);
                    File file1 = new File(dir);
                    // An entry whose canonical path leaves the target folder, such as a name
                    // containing "../", is skipped rather than created.
                    if (!isInsideDirectory(file, file1)) {
                        continue;
                    }
                    file1.mkdirs();
                } else {
                    // 是文件
                    File file1 = new File(downloadFilePath + File.separator + fileName);
                    // No parent folders are made for file entries, so each must come from an
                    // earlier directory entry or already exist; otherwise createNewFile throws and
                    // the task returns false.
                    if (!isInsideDirectory(file, file1)) {
                        continue;
                    }
                    // 创建文件
                    file1.createNewFile();
                    // 输出流
                    FileOutputStream fos = new FileOutputStream(file1);
                    // 以1024byte的方式去读取
                    int len;
                    byte[] buffer = new byte[1024];
                    while ((len = zipInputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        fos.flush();
                        // readLength counts unpacked bytes over all entries, while contentLength
                        // is the size of the zip as sent, so the two can differ; the completeness
                        // check only needs the count to reach 100.
                        readLength = readLength + len;
                        // This is a percentage of the download's content length. For example, 1500
                        // bytes read of 2000 gives 75. With no length (-1) there is no percentage.
                        if (contentLength > 0) {
                            index = (int) (readLength * 100 / contentLength);
                            publishProgress(index);
                        }
                    }
                    fos.close();
                }
            }
            zipInputStream.close();

            // If the count never reached 100 (with no length: if the folder lacks a hole's
            // image), the unpacked folder is deleted and the task fails after a one-second pause.
            if (contentLength > 0 ? index < 100 : !checkDataIsIntegrity(coursesObject)) {
                //下载不完整,删除文件夹
                FileUtil.deleteFile(downloadFilePath);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return false;

            }
            return true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Canonical paths resolve ".." and links before the comparison. The trailing separator on the
     * prefix lets a base of /data/abc accept /data/abc/x but reject /data/abcdef; the base itself
     * also passes. A path that cannot be resolved throws IOException.
     */
    private boolean isInsideDirectory(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /**
     * Counts .jpg and .png files directly inside the folder named by the course's UUID and
     * compares that with the holes summed over all sub-courses. For example, two 9-hole
     * sub-courses need 18 images, so 17 gives false. A missing folder gives false, extensions
     * match case-sensitively and subfolders are not searched.
     */
    private boolean checkDataIsIntegrity(CoursesObject coursesObject) {
        String aerialPhoto_path = Contexts.AERIALPHOTO_PATH + coursesObject.getUuid() + "/";
        File file = new File(aerialPhoto_path);
        boolean exists = file.exists();
        if (!exists) {
            return false;
        }
        File[] files = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (filename.endsWith(".jpg") || filename.endsWith(".png")) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        List<SubCoursesObject> local_course = coursesObject.getSubCourses();
        int holeCount = 0;
        for (SubCoursesObject object : local_course) {
            holeCount +=object.getHoles().size();
        }
        int fileCount = files.length;
        if (holeCount > fileCount) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs on the UI thread after cancel(), in place of onPostExecute; it closes the dialog and
     * shows no toast.
     */
    @Override
    protected void onCancelled(Boolean aBoolean) {
        if(mProgress !=null && mProgress.isShowing()){
            mProgress.dismiss();
            mProgress  =null;
        }

        super.onCancelled(aBoolean);
    }

    //判断是否下载成功，成功的话跳转到开打界面
    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        if(mProgress !=null && mProgress.isShowing()){
            mProgress.dismiss();
            mProgress =null;
        }
        // The course is passed as an extra under the key "CoursesObject", its simple class name.
        if (!this.isCancelled() && aBoolean) {
            Intent intent = new Intent(context, StartGameActivity.class);
            intent.putExtra(CoursesObject.class.getSimpleName(), coursesObject);
            context.startActivity(intent);
        } else if (!aBoolean) {
            ToastUtil.show(GolfMasterApplication.getContext().getString(R.string.data_incomplete));
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog must be non-null here. If it is already showing, the non-cancelable setting
        // and the reset to 0 are skipped.
        if (!mProgress.isShowing()) {
            mProgress.show();
            mProgress.setCancelable(false);
            mProgress.setProgress(0);
        }

    }

    //显示进度条
    //mProgress进度条
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the percentage published by DownFile; any further values are ignored.
        mProgress.setProgress(values[0]);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // execute must be given at least one string, the target folder.
        return DownFile(params[0]);
    }
}
