/*
 * Downloads a course's aerial photo data into a folder named after the course uuid, under
 * AERIALPHOTO_PATH, while a dialog is showing. setData must be called first: it stores the course,
 * shows the dialog with a single cancel button, and either starts the download task at once or
 * first requests the sub-course list. The dialog itself receives the sub-course response through
 * onSucceed and onFailed. On success it saves the list on the course and starts the task, unless
 * the user has already closed the dialog. The task also receives this dialog.
 */
package cn.torsaza.golfmaster.booking.view;

import android.content.Context;
import android.os.AsyncTask;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.model.request.DownloadAerialPhotoDataTask;
import cn.torsaza.golfmaster.constants.Contexts;
import cn.torsaza.golfmaster.course.beans.CoursesObject;
import cn.torsaza.golfmaster.course.model.CourseInfoModel;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.OnFailedListener;
import cn.master.volley.models.response.listener.OnSucceedListener;

import java.util.ArrayList;

public class DownloadCourseDialog extends SweetAlertDialog implements OnSucceedListener, OnFailedListener {
    private final String TAG = DownloadCourseDialog.class.getCanonicalName();
    public static final int WHAT_GOTTEN_LOCATION = 0x066;
    public static final int WHAT_LOAD_NETDATA = 0x069;
    /**
     * Stays null until a task is created, either in setData or after the sub-courses arrive; the
     * cancel button checks for this.
     */
    private DownloadAerialPhotoDataTask doenAerialPhotoDataTask;
    private static final String TAG_SUBCOURSE = "subCourse";
    private CoursesObject coursesObject;

    private final Context context;

    public DownloadCourseDialog(Context context, int alertType) {
        super(context, alertType);
        this.context = context;
    }


    @Override
    public void onFailed(String tag, int resultCode, Object msg) {
        // A result code of 0 shows the server error message; any other code shows the data error
        // message.
        switch (resultCode) {
            case 0:
                ToastUtil.show(R.string.servererrortips);
                break;
            default:
                ToastUtil.show(R.string.tip_data_error);
                break;
        }
    }

    @Override
    public void onSucceed(String tag, boolean isCache, Object data) {
        // The list is stored before the visibility check, so a later setData with the same course
        // object skips the sub-course request.
        coursesObject.setSubCourses((ArrayList) data);
        // The user cancelled while the sub-courses were loading: no download
        if (!isShowing()) {
            return;
        }
        String savePAth = Contexts.AERIALPHOTO_PATH + coursesObject.getUuid() + "/";
        doenAerialPhotoDataTask = new DownloadAerialPhotoDataTask(context, coursesObject, this);
        if (!doenAerialPhotoDataTask.isCancelled() && doenAerialPhotoDataTask.getStatus() != AsyncTask.Status.RUNNING) {
            // Plain execute uses AsyncTask's default executor, which runs tasks one after another,
            // while the branch in setData uses the thread pool.
            doenAerialPhotoDataTask.execute(savePAth);
        }
    }


    public void setData(final CoursesObject coursesObject) {
        this.coursesObject = coursesObject;
        setTitleText(coursesObject.getCourse_name());
        setConfirmText(context.getString(R.string.cancel));
        setConfirmClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // the task does not exist yet while sub-course info is still loading
                if (doenAerialPhotoDataTask != null) {
                    doenAerialPhotoDataTask.cancel(true);
                }
                sweetAlertDialog.dismiss();
            }
        });
        // setCancelable(false) after show stops the back key from closing the dialog, so the
        // button is the only way to stop the download.
        show();
        setCancelable(false);

        final String savePAth = Contexts.AERIALPHOTO_PATH + coursesObject.getUuid() + "/";
        // Sub-courses already loaded lead straight to the download; otherwise the download waits
        // for onSucceed.
        if (coursesObject.getSubCourses() != null) {
            doenAerialPhotoDataTask = new DownloadAerialPhotoDataTask(context, coursesObject, this);
            doenAerialPhotoDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, savePAth);
        } else {
            ResponseHandler handler = new ResponseHandler(TAG_SUBCOURSE);
            handler.setOnSucceedListener(this);
            handler.setOnFailedListener(this);
            CourseInfoModel.obtainSubCourseInfo(handler, coursesObject.getUuid());
        }
    }

}
