/*
 * Plain stand-in for Hyphenate EaseUI's EaseConstant (com.hyphenate.easeui; the served ease-im-kit is
 * AndroidX-based, moved this class and does not resolve): the class this app's Constant extends.
 */
package com.hyphenate.easeui;

public class EaseConstant {
}
