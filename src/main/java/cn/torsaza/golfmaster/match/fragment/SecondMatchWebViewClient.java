/*
 * Binds the shared match WebViewClient behaviour to this fragment and its load view.
 */
package cn.torsaza.golfmaster.match.fragment;

/**
 * 赛事直击二级网页，规则见 {@link MatchWebViewClient}。
 */
class SecondMatchWebViewClient extends MatchWebViewClient {

    SecondMatchWebViewClient(SecondMatchFragment fragment) {
        super(fragment, fragment.loadView);
    }
}
