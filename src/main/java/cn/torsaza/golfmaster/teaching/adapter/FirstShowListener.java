package cn.torsaza.golfmaster.teaching.adapter;

/**
 * ViewPager 的页面第一次显示时要做的事（如网络请求），由页面的 Fragment 实现
 */
interface FirstShowListener {

    /**
     * For work that should wait until the page is first shown rather than run when it is created.
     */
    void onFirstShow();
}
