/*
 * Trims the trailing zeros of a decimal string and then any dot left at the end.
 */
package cn.torsaza.golfmaster.utils;

/**
 * 金额去掉小数末尾的 0：12.00 为 12，12.50 为 12.5
 */
public class ZeroUtils {

    public static String ObtainZero(String number) {
        // Without this guard a whole number such as "1200" would lose its zeros and become "12".
        if (number == null || number.indexOf('.') < 0) {
            return number;
        }
        return number.replaceAll("0+$", "").replaceAll("\\.$", "");
    }
}
