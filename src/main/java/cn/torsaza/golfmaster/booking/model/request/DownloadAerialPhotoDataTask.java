/*
 * Fetches a course's aerial-photo zip on a background thread and unpacks it into a local
 * directory, while a progress dialog on the UI thread shows a percentage. doInBackground hands the
 * output path given to execute() to DownFile. DownFile first checks whether enough .jpg/.png
 * images already exist for every hole of the course. If they do, it only animates the progress;
 * otherwise it streams the zip from the course's aerial photo URL and extracts each entry.
 * onPreExecute starts the dialog spinning and onProgressUpdate feeds it. onPostExecute turns it
 * into a confirm prompt, while a cancel dismisses it through onCancelled instead.
 */
package cn.torsaza.golfmaster.booking.model.request;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.view.DownloadCourseDialog;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.constants.Contexts;
import cn.torsaza.golfmaster.course.activity.StartGameActivity;
import cn.torsaza.golfmaster.course.beans.CoursesObject;
import cn.torsaza.golfmaster.course.beans.HoleObject;
import cn.torsaza.golfmaster.course.beans.SubCoursesObject;
import cn.torsaza.golfmaster.utils.FileUtil;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadAerialPhotoDataTask extends AsyncTask<String, Integer, Boolean> {

    private static final int MAX_PROGRESS = 360;
    /**
     * Set to null by onCancelled after it is dismissed, so the later null checks skip the dialog.
     */
    private DownloadCourseDialog mProgress;
    private final Context context;
    private final CoursesObject coursesObject;

    /**
     * mProgress must be non-null when execute() is called, since onPreExecute uses it without a
     * null check.
     */
    public DownloadAerialPhotoDataTask(Context context, CoursesObject coursesObject, DownloadCourseDialog mProgress) {
        this.context = context;
        this.coursesObject = coursesObject;
        this.mProgress = mProgress;

    }


    /**
     * Returns true when the data is already present or was fully extracted, and also when
     * cancelled part way. After cancel(), AsyncTask calls onCancelled instead of onPostExecute, so
     * that true never reaches the success path.
     */
    private boolean DownFile(String OutPath) {

        // Data already present locally: just animate the progress up to 100%
        if (checkDataIsIntegrity(coursesObject)) {
            // Steps of 5 with 100 ms pauses give 20 updates, reaching 100 after about two seconds.
            int i = 0;
            do {
                i += 5;
                publishProgress(i);
                if (isCancelled()) {
                    return true;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (i < 100);
            return true;
        }
        String urlpath = coursesObject.getAerial_photo_path();
        try {
            URL url = new URL(urlpath);
            URLConnection conn = url.openConnection();
            // A stalled server ends the task after 5 seconds with a SocketTimeoutException, caught
            // below as a failure.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);

            InputStream Instream = conn.getInputStream();
            if (Instream == null) {
                return false;
            }

            File f = new File(OutPath);
            // mkdirs also creates missing parent directories; f is the base that every entry is
            // checked against.
            if (!f.exists())
                f.mkdirs();


            // The content length is -1 when the server sends none; then no percentage is shown.
            int FileLength = conn.getContentLength();
            // With a length of -1 this publishes 0 (0 / -1), resetting the wheel before extraction
            // starts.
            publishProgress(0 / FileLength);

            ZipInputStream inZip = new ZipInputStream(Instream);
            ZipEntry zipEntry;
            String szName = "";
            int DownedFileLength = 0;
            // cur keeps the last published percentage, which the completion test after the loop
            // reads.
            int cur = 0;
            while ((zipEntry = inZip.getNextEntry()) != null) {
                if (isCancelled()) {
                    return true;
                }
                szName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // Directory entry names end in a slash, which is dropped before the folder
                    // path is built.
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(OutPath + File.separator + szName);
                    // Entries that resolve outside OutPath, such as names containing "..", are
                    // skipped rather than written.
                    if (!isInsideDirectory(f, folder)) {
                        continue;
                    }
                    folder.mkdirs();
                } else {
                    File file1 = new File(OutPath + File.separator + szName);
                    if (!isInsideDirectory(f, file1)) {
                        continue;
                    }
                    // Any file already there is overwritten, because FileOutputStream truncates
                    // it.
                    file1.createNewFile();
                    FileOutputStream out = new FileOutputStream(file1);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = inZip.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        out.flush();
                        // DownedFileLength counts decompressed bytes, while FileLength is the size
                        // sent over the network. The percentage can therefore pass 100;
                        // onProgressUpdate caps it.
                        DownedFileLength+=len;
                        if (FileLength > 0) {
                            // The long cast keeps the product from overflowing: 30,000,000 bytes
                            // times 100 is 3,000,000,000, beyond the int range.
                            int p=(int) ((long) DownedFileLength * 100 / FileLength) ;
                            publishProgress(p);
                            cur =p;
                        }
                    }
                    out.close();

                }

            }
            inZip.close();
            // Incomplete download (with no length: a hole's image is missing): discard the
            // partial data
            if (FileLength > 0 ? cur < 100 : !checkDataIsIntegrity(coursesObject)) {
                FileUtil.deleteFile(OutPath);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return false;
                }
                return  false;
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
     * Compares canonical paths, so ".." and symbolic links are resolved first. The separator
     * suffix stops a sibling such as /data/ab from matching the base /data/a. An IOException here
     * reaches DownFile's catch and yields false.
     */
    private static boolean isInsideDirectory(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Treats the course as complete when its directory under Contexts.AERIALPHOTO_PATH holds at
     * least one .jpg or .png file per hole across all sub-courses. For two sub-courses of 9 holes,
     * 18 images are needed. It looks at that fixed directory, not at the OutPath passed to
     * DownFile.
     */
    private boolean checkDataIsIntegrity(CoursesObject coursesObject) {

        String filePath = Contexts.AERIALPHOTO_PATH + coursesObject.getUuid() + "/";
        boolean isIntegrity = true;
        File root = new File(filePath);
        if (!root.exists()) {
            isIntegrity = false;
        } else {
            File[] files = root.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return (filename.endsWith(".jpg") || filename.endsWith(".png"));
                }
            });
            int holeCount = 0;
            for (SubCoursesObject so : coursesObject.getSubCourses()) {
                ArrayList<HoleObject> list = so.getHoles();
                holeCount += list.size();
            }

            if (holeCount > files.length) {
                isIntegrity = false;
            }
        }
        return isIntegrity;
    }

    /**
     * Runs on the UI thread in place of onPostExecute once cancel() was called; the dialog is
     * dismissed without any confirm step.
     */
    @Override
    protected void onCancelled(Boolean aBoolean) {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
            mProgress = null;
        }
        super.onCancelled(aBoolean);
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        super.onPostExecute(result);
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.getProgressHelper().stopSpinning();
            mProgress.setTitleText(context.getString(R.string.data_synchronization))
                    .setConfirmText(context.getString(R.string.text_used))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            if (!isCancelled() && result) {
                                Intent intent = new Intent(DownloadAerialPhotoDataTask.this.context, StartGameActivity.class);
                                intent.putExtra(CoursesObject.class.getSimpleName(), coursesObject);
                                DownloadAerialPhotoDataTask.this.context.startActivity(intent);
                            } else if (result == false) {
                                ToastUtil.show(R.string.data_incomplete);
                            }
                        }
                    }).changeAlertType(0);
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();


        if (!mProgress.isShowing()) {
            mProgress.show();
            mProgress.setCancelable(false);
            mProgress.getProgressHelper().resetCount();
            mProgress.getProgressHelper().getProgressWheel().setText("Loading...");
            mProgress.getProgressHelper().spin();
            mProgress.getProgressHelper().setProgress(0);
        }

    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (values[0] > 100) {
            values[0] = 100;
        }
        // The progress wheel works in degrees, so a percentage is scaled by 3
        mProgress.getProgressHelper().setProgress(values[0] * 3);
        mProgress.getProgressHelper().getProgressWheel().setText(values[0] + "%");
    }


    @Override
    protected Boolean doInBackground(String... params) {
        return DownFile(params[0]);
    }
}
