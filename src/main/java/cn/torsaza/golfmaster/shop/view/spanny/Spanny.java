package cn.torsaza.golfmaster.shop.view.spanny;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * SpannableStringBuilder whose append calls chain and take the spans that style the appended text.
 */
public class Spanny extends SpannableStringBuilder {

    public Spanny() {
        super("");
    }

    public Spanny(CharSequence text) {
        super(text);
    }

    /**
     * Appends text styled with each of the given spans, e.g. append("¥", new RelativeSizeSpan(0.6f)).
     */
    public Spanny append(CharSequence text, Object... spans) {
        int start = length();
        super.append(text);
        for (Object span : spans) {
            // Each span covers only the text just appended. EXCLUSIVE_EXCLUSIVE keeps it from
            // growing over text appended later. With no spans, the text stays plain.
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * Overridden to return Spanny so that chained calls can keep using the span-taking append.
     */
    @Override
    public Spanny append(CharSequence text) {
        super.append(text);
        return this;
    }
}
