/*
 * Validates strings against fixed patterns: PASS needs 6 to 12 ASCII letters or digits, PHONE
 * exactly 11 digits, and CODE 1 to 20 digits.
 */
package cn.torsaza.golfmaster.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatcherUtil {


    public enum ValuesType{
        PASS("^[0-9A-Za-z]{6,12}$"),PHONE("^[0-9]{11}$"),CODE("^[0-9]{1,20}$");

        private final String value;

        private ValuesType(String value){
            this.value=value;
        }
        public String getValue() {
            return value;
        }
    }

    public static boolean matcher(String value, ValuesType valuesType){
        Pattern p = Pattern.compile(valuesType.getValue());
        Matcher m = p.matcher(value);
        // matches() requires the whole string to fit, and the pattern is compiled on every call.
        // For example, "abc12" fails PASS because it has only five characters.
        boolean b = m.matches();
        return b;
    }
}
