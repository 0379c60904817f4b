package cn.torsaza.golfmaster.booking.util;

/**
 * The answer of the Alipay SDK, "resultStatus={9000};memo={...};result={...}", split into its
 * three parts. 9000 means paid, 8000 still being confirmed, anything else not paid.
 */
public class Result {

    /**
     * Each field stays null when its key is missing from the answer.
     */
    public String resultStatus;
    public String memo;
    public String result;

    public Result(String rawResult) {
        // A null answer leaves all three fields null.
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        // A part not shaped key={...} gives "", as does "memo={}".
        if (!part.startsWith(prefix) || !part.endsWith("}")) {
            return "";
        }
        return part.substring(prefix.length(), part.length() - 1);
    }
}
