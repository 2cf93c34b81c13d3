package com.beldenia.jungle.monkey.saga;

public interface PlatformBridge {
    void playSound(String name);
    void pauseGame();
    void resumeGame();
    void exitApp();
    void rateApp();
    void openMoreGames();

    boolean isNetworkAvailable();
    boolean hasSetting(String name, int value);
    void storeSetting(String name, int value);
    boolean saveFlag(String filePath, Boolean value);
    int getLaunchCount();

    String getDeviceId();
    String getPlatformId();
    String getVersionName();
    public String getStatusText(boolean connected);

    void showIconAd();
    void showFullAd();
    void hideAd();
    int getScreenOrientation();
    public String getAdPath(String url, int adType);
}
