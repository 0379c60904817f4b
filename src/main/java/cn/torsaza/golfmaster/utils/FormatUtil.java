/*
 * Holds shared DecimalFormat instances for prices, scores, distances and thousand-grouped amounts,
 * plus helpers that format shop prices, round totals to two places and test strings for digits
 * only. The getters return the static instances themselves, so changing a pattern or rounding mode
 * on one affects every later caller.
 */
package cn.torsaza.golfmaster.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class FormatUtil {
    /**
     * There are no fraction digits and DecimalFormat rounds half-even by default, so 12.5 formats
     * as "12" and 13.5 as "14".
     */
    private static final DecimalFormat priceFormat = new DecimalFormat("0");
    private static final DecimalFormat scoreFormat = new DecimalFormat("0.0");
    /**
     * "km" is a literal suffix, so 1.234 formats as "1.23km".
     */
    private static final DecimalFormat distanceFormat = new DecimalFormat("0.00km");
    private static final DecimalFormat shopPriceFormat = new DecimalFormat("0.00");
    private static final DecimalFormat numForThousandFormat = new DecimalFormat("##,###,###");
    private static final DecimalFormat moneyForThousandFormat = new DecimalFormat("#,##0.00");
    private static final DecimalFormat priceFormathasrmb = new DecimalFormat("¥0.00");
    public static DecimalFormat bookingPriceFormat = new DecimalFormat("0.00");

    public static DecimalFormat obtainPriceFormat() {
        return priceFormat;
    }

    public static DecimalFormat obtainScoreFormat() {
        return scoreFormat;
    }

    public static DecimalFormat obtainDistanceFormate() {
        return distanceFormat;
    }

    public static DecimalFormat obtainNumForThousandFormate() {
        return numForThousandFormat;
    }

    public static DecimalFormat obtainMoneyForThousandFormat() {
        return moneyForThousandFormat;
    }

    /**
     * Digit-only strings come back unchanged, so "12" stays "12" and not "12.00", and the empty
     * string is returned as is. Other strings go through Double.valueOf, so "12.5" becomes
     * "12.50", and unparsable text throws NumberFormatException.
     */
    public static String obtainShopPriceFormat(Object price) {
        if (price == null)
            return null;
        if (price instanceof String) {
            String str = (String) price;
            if (isNumeric(str))
                return str;
            return shopPriceFormat.format(Double.valueOf(str));
        } else {
            return shopPriceFormat.format(price);
        }

    }

    public static DecimalFormat obtainPriceFormathasrmb() {
        return priceFormathasrmb;
    }

    /**
     * Rounds half-up to two places through BigDecimal, so 3.14159f gives 3.14.
     */
    public static float obtainTotalPrice(float price) {
        return new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Uses Character.isDigit, so any Unicode digit counts. An empty string returns true, and a
     * null string throws NullPointerException.
     */
    public static boolean isNumeric(String str){
        for (int i = 0; i < str.length(); i++){
            if (!Character.isDigit(str.charAt(i))){
                return false;
            }
        }
        return true;
    }

}
