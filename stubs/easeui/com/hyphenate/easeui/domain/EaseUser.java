/*
 * Plain stand-in for Hyphenate EaseUI's EaseUser (com.hyphenate.easeui; the served ease-im-kit is
 * AndroidX-based and does not resolve): a chat user. This app only names the type.
 */
package com.hyphenate.easeui.domain;

public class EaseUser {
}
