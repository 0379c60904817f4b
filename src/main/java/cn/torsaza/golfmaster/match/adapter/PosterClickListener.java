/*
 * Opens the match behind the tapped poster: the click reads the poster list and the current page
 * from the shared fragment, then starts the match screen with that poster's uuid.
 */
package cn.torsaza.golfmaster.match.adapter;

import android.content.Intent;
import android.view.View;

import cn.torsaza.golfmaster.match.activity.MatchFunctionUrlActivity;
import cn.torsaza.golfmaster.match.beans.MatchPosterBean;

/**
 * 点击赛事海报：打开该赛事
 */
class PosterClickListener implements View.OnClickListener {

    private final MatchPostersAdapter.PosterFragment fragment;

    PosterClickListener(MatchPostersAdapter.PosterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The page position wraps over the list size. For example, position 7 with 3 posters opens
        // poster 1.
        MatchPosterBean poster = fragment.getData().get(fragment.getPosition() % fragment.getData().size());
        Intent intent = new Intent(v.getContext(), MatchFunctionUrlActivity.class);
        intent.putExtra("uuid", poster.getUuid());
        v.getContext().startActivity(intent);
    }
}
