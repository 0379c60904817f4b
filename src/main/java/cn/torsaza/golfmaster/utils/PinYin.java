/*
 * Converts text to an upper-case string by joining the tokens from HanziToPinyin. It takes the
 * target of type-2 tokens and the source text of all other tokens.
 */
package cn.torsaza.golfmaster.utils;

import java.util.ArrayList;

public class PinYin {


    public static String getPinYin(String perfix) {

        // 汉字转成拼音，其他字符原样保留，结果转为大写
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(perfix);
        StringBuilder sb = new StringBuilder();
        // A null or empty token list gives an empty string.
        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin.Token token : tokens) {
                // 类型2为拼音
                if (2 == token.type) {
                    sb.append(token.target);
                } else {
                    sb.append(token.source);
                }
            }
        }
        // toUpperCase without a locale uses the device's default locale.
        return sb.toString().toUpperCase();
    }

}
