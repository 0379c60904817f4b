/*
 * Scans the SMS inbox from newest to oldest and stops at the first message whose body contains the
 * app's name string. It returns the first run of four digits in that body as an int. It returns 0
 * when the provider query returns null, the inbox is empty, no message matches or the matching
 * message has no four-digit run.
 */
package cn.torsaza.golfmaster.user.model;

import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信整理
 */
public class SmsModel {
    private final static String TAG = SmsModel.class.getCanonicalName();
    private static final String FIELD_ADDRESS = "address";
    private static final String FIELD_BODY = "body";
    private static final String FIELD_PERSON = "person";
    private static final String FIELD_DATE = "date";
    private static final String FIELD_TYPE = "type";
    private static final String FIELD_ID = "_id";
    public static final String SMS_URI_INBOX = "content://sms/inbox";

    /**
     * 拿到验证码
     */
    public static int getLoginSmsInfo() {
        int obtain = 0;
        Uri inboxUri = Uri.parse(SMS_URI_INBOX);
        Cursor cursor = GolfMasterApplication.getContext().getContentResolver()
                .query(inboxUri, null, null, null, FIELD_DATE + " desc");
        if (cursor == null) {
            return obtain;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            return obtain;
        }
        int bodyColum = cursor.getColumnIndex(FIELD_BODY);
        do {
            String body = cursor.getString(bodyColum);
            String goal = GolfMasterApplication.getContext().getResources().getString(R.string.app_name);
            if (body != null && body.contains(goal)) {
                try {
                    Matcher m = Pattern.compile("\\d{4}").matcher(body);
                    // If find fails, group throws, the exception is logged and obtain stays 0. The
                    // break still ends the scan at this message. Leading zeros are lost in
                    // parsing: 0123 gives 123, and 0000 gives 0, which callers read as no code.
                    m.find();
                    obtain = Integer.parseInt(m.group());
                } catch (Exception e) {
                    Log.i(TAG, "Convert failure : Login verify code.");
                }
                break;
            }
        } while (cursor.moveToNext());
        cursor.close();
        return obtain;
    }
}
