/*
 * Opens the news article for the carousel slide currently shown. The slide is picked from the
 * fragment's spread list by position, and MatchNewsDetailsActivity receives a link carrying the
 * article uuid.
 */
package cn.torsaza.golfmaster.match.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.match.beans.SpreadBean;
import cn.torsaza.golfmaster.tournament.activity.MatchNewsDetailsActivity;

/**
 * 点击专题轮播图：打开它的新闻（赛事新闻详情按链接的 uuid 读取）
 */
class NewsTopClickListener implements View.OnClickListener {

    private final MatchNewsTopAdapter.NewsTopFragment fragment;

    NewsTopClickListener(MatchNewsTopAdapter.NewsTopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With no spreads there is nothing to open, so the click is ignored.
        if (fragment.getSpreadBeans() == null || fragment.getSpreadBeans().isEmpty()) {
            return;
        }
        // position is wrapped by the list size: position 7 with 3 spreads picks index 1.
        SpreadBean spread = fragment.getSpreadBeans().get(fragment.getPosition() % fragment.getSpreadBeans().size());
        Intent intent = new Intent(v.getContext(), MatchNewsDetailsActivity.class);
        // The link is built from the app's scheme string, with news_report_uuid encoded so special
        // characters survive the query.
        intent.setData(Uri.parse(v.getContext().getString(R.string.scheme) + "://mastergolf.cn/match_news?uuid="
                + Uri.encode(spread.getNews_report_uuid())));
        v.getContext().startActivity(intent);
    }
}
