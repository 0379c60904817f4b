package cn.torsaza.golfmaster.gambling.adapter;

import cn.torsaza.golfmaster.adapter.BannersAdapter;
import cn.torsaza.golfmaster.beans.BannerBean;

/**
 * Banner page holder of a hall. A tap opens the banner's inner url; a subclass may record an
 * analytics event for it in onEvent.
 */
public class MatchBannerAdapter extends BannersAdapter {

    /**
     * Every banner event is forwarded, so a subclass overrides onEvent instead.
     */
    @Override
    public void umengEvent(BannerBean info) {
        onEvent(info);
    }

    /**
     * Empty by default, so no event is recorded.
     */
    public void onEvent(BannerBean data) {
    }
}
