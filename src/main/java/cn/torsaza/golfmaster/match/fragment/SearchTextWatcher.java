/*
 * Filters the ranking list as the search text changes. Only afterTextChanged does any work, so
 * each edit updates the clear button and the filter once.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 排名搜索框：按输入的姓名筛选选手；有输入时显示清空按钮
 */
class SearchTextWatcher implements TextWatcher {

    private final RankingListFragment fragment;
    private final View clearButton;

    SearchTextWatcher(RankingListFragment fragment, View clearButton) {
        this.fragment = fragment;
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Uses the untrimmed length, so a lone space still shows the clear button.
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        // If the adapter is still null, typing only toggles the clear button and nothing is
        // filtered.
        if (fragment.adapter != null) {
            // The text is trimmed, so " ab " filters as "ab", and whitespace-only input filters
            // with an empty string.
            fragment.adapter.filter(s.toString().trim());
        }
    }
}
