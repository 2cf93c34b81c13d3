// Stand-in for the ad network SDK's listener, which cannot be had here: only the types that
// NoOpAdListener implements.
package com.uxatxw.adojsd293722;

public interface AdListener {
    enum ErrorType { }

    void onError(ErrorType errorType, String message);
    void onAdLoading();
    void onAdLoaded();
    void onAdExpanded();
    void onAdClicked();
    void onAdClosed();
    void onAdCached(AdConfig.AdType adType);
}
