/*
 * Shares text, links and images through the system chooser with ACTION_SEND. showShare joins
 * title, summary and url into one text body. shareImage sends a local file as a FileProvider
 * content URI, and sends a web image as a link through showShare. Both end in start, which wraps
 * the intent in a chooser.
 */
package cn.torsaza.golfmaster.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

import cn.torsaza.golfmaster.R;

/**
 * 分享：交给系统的分享面板（微信、QQ、微博等已安装的应用）。
 * 链接分享的文字为 标题 + 摘要 + 链接。
 */
public class ShareSDKUtil {

    /**
     * 与 AndroidManifest 中 PictureSelectorFileProvider 的 authorities 一致
     */
    public static final String FILE_PROVIDER_AUTHORITY = "cn.torsaza.golfmaster.provider";

    public static void showShare(Context context, String title, String summary, String image, String url) {
        // 没有可分享的内容
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(url)) {
            ToastUtil.show(context, R.string.tips_no_share);
            return;
        }
        StringBuilder text = new StringBuilder();
        // Empty parts are skipped, and a newline goes only between parts that are present. For
        // example, title "A", no summary and url "u" give "A\nu".
        for (String part : new String[]{title, summary, url}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        start(context, intent);
    }

    /**
     * 分享图片：本地文件作为图片分享，网络图片分享其地址
     */
    public static void shareImage(Context context, String title, String text, String image) {
        if (TextUtils.isEmpty(image)) {
            ToastUtil.show(context, R.string.tips_no_share);
            return;
        }
        if (image.startsWith("http://") || image.startsWith("https://")) {
            // The web address is passed as both image and url, so it appears in the shared text.
            showShare(context, title, text, image, image);
            return;
        }
        // The file must lie under a path configured for this authority; otherwise getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, new File(image));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // This flag lets the receiving app read the content URI without holding a storage
        // permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share));
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start the chooser;
        // without it the call throws.
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
