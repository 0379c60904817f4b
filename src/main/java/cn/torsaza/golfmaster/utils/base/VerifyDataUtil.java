/*
 * Counts text length for input checks, weighting each wide character double.
 */
package cn.torsaza.golfmaster.utils.base;

/**
 * 输入校验
 */
public class VerifyDataUtil {

    /**
     * 文字长度：汉字等全角字符算 2，其他算 1
     */
    public static int length(String text) {
        // Null counts as empty.
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            // Works per char, e.g. "ab中" gives 1 + 1 + 2 = 4; a character stored as a surrogate
            // pair counts 2 per half, so 4.
            length += text.charAt(i) > 0xFF ? 2 : 1;
        }
        return length;
    }
}
