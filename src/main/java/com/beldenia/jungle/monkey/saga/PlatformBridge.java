/*
 * Interface through which game code asks the host platform for events, pause, resume and exit,
 * rating, network state, flags, launch count, and ad lookup and display. Ad queries take a name
 * and an integer kind.
 */
package com.beldenia.jungle.monkey.saga;

public interface PlatformBridge {
    void sendEvent(String name);
    void pauseGame();
    void resumeGame();
    void exitApp();
    void rateApp();
    void openMoreGames();

    boolean isNetworkAvailable();
    boolean isAdCached(String name, int adType);
    void openAd(String name, int adType);
    boolean getFlag(String name, Boolean defaultValue);
    int getLaunchCount();

    String getIconAd2();
    String getIconAd1();
    String getIconAd3();
    public String getFullAd(boolean connected);

    void showIconAd();
    void showFullAd();
    void hideAd();
    int getScreenOrientation();
    public String getAdPath(String url, int adType);
}
