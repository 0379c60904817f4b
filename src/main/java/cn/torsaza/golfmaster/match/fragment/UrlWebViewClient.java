/*
 * Binds the shared match WebViewClient behaviour to this fragment and its load view.
 */
package cn.torsaza.golfmaster.match.fragment;

/**
 * 赛事页成绩网页，规则见 {@link MatchWebViewClient}。
 */
class UrlWebViewClient extends MatchWebViewClient {

    UrlWebViewClient(MatchUrlFragment fragment) {
        super(fragment, fragment.loadView);
    }
}
