/*
 * Splits text into tokens: each character that has a pinyin reading becomes its own token, other
 * characters are grouped into runs of ASCII or non-ASCII, and whitespace only ends a run. get
 * keeps the pending run in a StringBuilder and flushes it through addRun on whitespace, on a
 * character with a reading, on a change of run type, and once at the end.
 */
package cn.torsaza.golfmaster.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * 把文字切分成 Token：每个汉字一个拼音 Token（多音字取第一个读音，不带声调），
 * 连续的 ASCII 字符为一个 LATIN Token，其他连续字符为一个 UNKNOWN Token，空白只作分隔。
 * 读音来自 pinyin4j。
 */
public class HanziToPinyin {

    /**
     * Eagerly created; the shared format is configured only in the constructor and not changed
     * afterwards.
     */
    private static final HanziToPinyin instance = new HanziToPinyin();

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        /**
         * 原文字
         */
        public String source;
        /**
         * 拼音（大写），非汉字时同 source
         */
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private HanziToPinyin() {
        // Uppercase, toneless output with v standing for ü, so 绿 gives LV.
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static HanziToPinyin getInstance() {
        return instance;
    }

    /**
     * null 或空文字得到空列表
     */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        StringBuilder run = new StringBuilder();
        // runType is only compared while run is non-empty, so its starting value never decides a
        // token's type.
        int runType = Token.UNKNOWN;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (Character.isWhitespace(c)) {
                addRun(tokens, run, runType);
                continue;
            }
            // A character with a reading always flushes any pending run; e.g. "高尔夫ab" gives three
            // PINYIN tokens, then LATIN "ab".
            String pinyin = toPinyin(c);
            if (pinyin != null) {
                addRun(tokens, run, runType);
                tokens.add(new Token(Token.PINYIN, String.valueOf(c), pinyin));
                continue;
            }
            // Anything below 0x80, including digits and punctuation, counts as LATIN; e.g. "ab1é"
            // gives LATIN "ab1" then UNKNOWN "é".
            int type = c < 0x80 ? Token.LATIN : Token.UNKNOWN;
            if (run.length() > 0 && type != runType) {
                addRun(tokens, run, runType);
            }
            runType = type;
            run.append(c);
        }
        // Flushes the trailing run that no later character ended.
        addRun(tokens, run, runType);
        return tokens;
    }

    private static void addRun(ArrayList<Token> tokens, StringBuilder run, int type) {
        if (run.length() > 0) {
            // For non-pinyin runs target is the same text as source.
            tokens.add(new Token(type, run.toString(), run.toString()));
            run.setLength(0);
        }
    }

    private String toPinyin(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            // Uses the first listed reading for characters with several; null means no reading, so
            // the character joins an ordinary run.
            return readings == null || readings.length == 0 ? null : readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
