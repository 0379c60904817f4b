/*
 * Makes this WebView ask its parent views not to intercept touch events, so the page keeps
 * receiving drags that an enclosing scrolling container could otherwise take.
 */
package cn.torsaza.golfmaster.match.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchWebView extends WebView {
	public TouchWebView(Context context) {
		super(context);
	}

	public TouchWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Set on every event before the WebView handles it, because this request lasts only until
		// the current gesture ends.
		this.requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(ev);
	}
}
