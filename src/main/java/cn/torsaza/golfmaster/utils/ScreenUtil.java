/*
 * Reports screen size and density from DisplayMetrics, and sizes views as fractions of the screen
 * width. A null Context falls back to the application context, and every overload without a
 * Context relies on that. setScaledSize reuses a view's existing LayoutParams when it has them.
 * Otherwise it builds new ones for the given parent type by reflection.
 */
package cn.torsaza.golfmaster.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.torsaza.golfmaster.GolfMasterApplication;

/**
 * 屏幕尺寸和按屏幕宽度缩放控件。不传 Context 的方法使用应用 Context。
 */
public class ScreenUtil {

    private static DisplayMetrics metrics(Context context) {
        return (context == null ? GolfMasterApplication.getContext() : context).getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenWidth() {
        return getScreenWidth(null);
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenHeight() {
        return getScreenHeight(null);
    }

    public static float getScreenDensity(Context context) {
        return metrics(context).density;
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. At density
        // 2.75, 10dp gives 27.5 + 0.5 = 28, and 1dp gives 3.25, which truncates to 3.
        return (int) (dp * getScreenDensity(null) + 0.5f);
    }

    public static int dp2px(float dp) {
        return dip2px(dp);
    }

    /**
     * 控件宽 = 屏幕宽 * widthScale，高 = 宽 * heightScale。
     *
     * @param margins      左、上、右、下外边距（px），可为 null
     * @param parentLayout 父布局的类型，没有 LayoutParams 时按它创建（如 LinearLayout.class）
     */
    public static void setScaledSize(View view, float widthScale, float heightScale, int[] margins, Class<? extends ViewGroup> parentLayout) {
        // Example: screen width 1080, widthScale 0.5 and heightScale 0.75 give 540 by 405.
        int width = (int) (getScreenWidth(view.getContext()) * widthScale);
        int height = (int) (width * heightScale);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Existing params keep their own type, so only the width, height and margins change.
        if (params == null) {
            params = newLayoutParams(parentLayout, width, height);
        }
        params.width = width;
        params.height = height;
        // Margins are applied only when there are exactly four values and the params are
        // MarginLayoutParams; otherwise they are skipped.
        if (margins != null && margins.length == 4 && params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(margins[0], margins[1], margins[2], margins[3]);
        }
        view.setLayoutParams(params);
    }

    /**
     * 图片宽 = 屏幕宽 * widthScale，高 = 宽 * heightScale
     */
    public static void setViewWH(ImageView view, float widthScale, float heightScale, ImageView.ScaleType scaleType) {
        // Passing ViewGroup.class gives plain ViewGroup.LayoutParams when the view has none, so no
        // margins are set.
        setScaledSize(view, widthScale, heightScale, null, ViewGroup.class);
        view.setScaleType(scaleType);
    }

    private static ViewGroup.LayoutParams newLayoutParams(Class<? extends ViewGroup> parentLayout, int width, int height) {
        try {
            Class<?> type = Class.forName(parentLayout.getName() + "$LayoutParams");
            return (ViewGroup.LayoutParams) type.getConstructor(int.class, int.class).newInstance(width, height);
        } catch (Exception e) {
            // The fallback is MarginLayoutParams, so margins can still be applied to it.
            return new ViewGroup.MarginLayoutParams(width, height);
        }
    }
}
