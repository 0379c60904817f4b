/*
 * Receives the lottery page's prize list, from cache or network. Prizes are shown and the page is
 * marked successed. An empty result or a failure changes the page only when prizes are not already
 * on screen.
 */
package cn.torsaza.golfmaster.match.activity;

import cn.torsaza.golfmaster.models.net.request.ErrorType;
import cn.torsaza.golfmaster.models.net.request.FailedListener;
import cn.torsaza.golfmaster.models.net.request.SucceedListener;
import cn.torsaza.golfmaster.tournament.bean.ContentMixingBeans;
import cn.torsaza.golfmaster.view.LoadView.Status;

/**
 * 抽奖页奖品列表（缓存或网络）的结果：显示奖品；没有奖品或失败时，只在还没显示过奖品时换成对应的提示页
 */
class LotteryResultCallback implements SucceedListener, FailedListener {

    private final LuckDrawActivity activity;

    LotteryResultCallback(LuckDrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(String tag, boolean isCache, Object data) {
        ContentMixingBeans beans = (ContentMixingBeans) data;
        // Null data, a null prize list and an empty one are all treated as no data.
        if (beans == null || beans.getPrize() == null || beans.getPrize().isEmpty()) {
            // The guard keeps an already shown cached list from being replaced by a later empty
            // reply.
            if (activity.loadView.getStatus() != Status.successed) {
                activity.loadView.setStatus(Status.not_data);
            }
            return;
        }
        activity.showPrizes(beans);
        activity.loadView.setStatus(Status.successed);
    }

    @Override
    public void onFailed(String tag, ErrorType errorType, int code) {
        if (activity.loadView.getStatus() != Status.successed) {
            // DATA_ERROR maps to data_error and every other error type maps to network_error; code
            // is not used.
            activity.loadView.setStatus(errorType == ErrorType.DATA_ERROR ? Status.data_error : Status.network_error);
        }
    }
}
