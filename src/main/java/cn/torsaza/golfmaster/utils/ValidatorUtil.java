/*
 * Validates form input. Phone numbers and emails are checked against precompiled patterns, and
 * handicaps against a pattern plus a numeric limit. Text length is computed by VerifyDataUtil.
 */
package cn.torsaza.golfmaster.utils;

import java.util.regex.Pattern;

import cn.torsaza.golfmaster.utils.base.VerifyDataUtil;

/**
 * 表单输入校验：手机号、邮箱、差点、文字长度
 */
public class ValidatorUtil {

    public enum ValidateType {
        /**
         * 11 位数字的手机号
         */
        PHONE("^[0-9]{11}$"),
        EMAIL("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

        private final Pattern pattern;

        ValidateType(String regex) {
            // Each constant compiles its pattern once, when the enum loads, and every validate
            // call reuses it.
            this.pattern = Pattern.compile(regex);
        }
    }

    /**
     * null 不合格
     */
    public static boolean validate(String value, ValidateType type) {
        // matches requires the whole string to fit the pattern, so leading or trailing spaces
        // fail.
        return value != null && type.pattern.matcher(value).matches();
    }

    public static boolean isPhoneNumber(String value) {
        return validate(value, ValidateType.PHONE);
    }

    public static boolean isEmail(String value) {
        return validate(value, ValidateType.EMAIL);
    }

    /**
     * 差点：0 到 54 的数，可带一位小数，正差点（好于标准杆）前加 +
     */
    public static boolean isHandicap(String value) {
        // The pattern allows an optional leading plus, one or two digits and at most one decimal
        // place. "+54.5" passes the pattern but is over 54, so it fails, while "54.0" passes.
        // parseFloat accepts the leading plus.
        if (value == null || !value.matches("^\\+?[0-9]{1,2}(\\.[0-9])?$")) {
            return false;
        }
        return Float.parseFloat(value) <= 54;
    }

    /**
     * 文字长度，汉字算 2
     */
    public static int getTextLength(String text) {
        return VerifyDataUtil.length(text);
    }
}
