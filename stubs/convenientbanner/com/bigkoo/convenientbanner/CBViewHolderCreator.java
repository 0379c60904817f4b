/*
 * Replacement for Android-ConvenientBanner's CBViewHolderCreator (com.bigkoo:convenientbanner, which
 * no registry serves), written from this app's calls: makes one page holder per banner page.
 */
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
