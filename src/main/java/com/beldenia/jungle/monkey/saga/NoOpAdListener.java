/*
 * Ad listener that ignores every callback, for places that need a listener but act on no ad
 * events.
 */
package com.beldenia.jungle.monkey.saga;

import com.uxatxw.adojsd293722.AdConfig;
import com.uxatxw.adojsd293722.AdListener;

public final class NoOpAdListener implements AdListener {
    @Override public void onError(ErrorType errorType, String message) {}
    @Override public void onAdLoading() {}
    @Override public void onAdLoaded() {}
    @Override public void onAdExpanded() {}
    @Override public void onAdClicked() {}
    @Override public void onAdClosed() {}
    @Override public void onAdCached(AdConfig.AdType adType) {}
}
