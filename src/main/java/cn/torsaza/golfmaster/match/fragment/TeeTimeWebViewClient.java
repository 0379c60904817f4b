package cn.torsaza.golfmaster.match.fragment;

/**
 * 赛事页出发表网页，规则见 {@link MatchWebViewClient}。
 */
class TeeTimeWebViewClient extends MatchWebViewClient {

    TeeTimeWebViewClient(TeeTimeUrlFragment fragment) {
        super(fragment, fragment.loadView);
    }
}
