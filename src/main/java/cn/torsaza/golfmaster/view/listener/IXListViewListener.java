package cn.torsaza.golfmaster.view.listener;

/**
 * implements this interface to get refresh/load more event.
 */
public interface IXListViewListener {
    /**
     * The header was pulled far enough and released, or the list was refreshed from code.
     */
    void onRefresh();

    /**
     * The footer was pulled up or tapped while load more is enabled.
     */
    void onLoadMore();
}
