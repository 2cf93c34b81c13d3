/*
 * Starts the Android app. onCreate adds one to a launch counter kept in the activity's own
 * preferences, asks AdManager to load ads, then hands libGDX a MonkeyGame wired to Platform.
 * Platform answers the game's bridge calls from that counter, the connectivity service, a separate
 * "setting" preferences file, AdManager's fetched name arrays and AdImageCache. Rate and ad clicks
 * go to a store page. The counter is set before initialize, so anything the game asks afterwards
 * sees this launch.
 */
package com.beldenia.jungle.monkey.saga;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplication;

/**
 * The Android start: counts the launch, fetches the house ads and runs the game, answering its
 * platform calls. The ad network and analytics are not part of this project, so their calls are
 * only logged. The answers live in an inner class, since Context has its own getDeviceId().
 */
public class MainActivity extends AndroidApplication {
    private static final String TAG = "MonkeyGame";
    private int launchCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        // The stored value counts earlier launches and is 0 when the key is absent, so the first
        // launch sees 1 and the fifth sees 5.
        launchCount = preferences.getInt("launchCount", 0) + 1;
        // commit writes synchronously, so the new count is saved before the game starts.
        preferences.edit().putInt("launchCount", launchCount).commit();
        AdManager.loadAds(this);
        initialize(new MonkeyGame(new Platform()), true);
    }

    private void openStorePage(String packageName) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    private static String fetched(String[] names, int index) {
        // Answers "" when AdManager's array is null or too short: with two icon names fetched,
        // getIconAd3 gets "".
        return names != null && index < names.length ? names[index] : "";
    }

    private final class Platform implements PlatformBridge {
        @Override public void sendEvent(String name) { Log.i(TAG, "event " + name); }
        @Override public void pauseGame() { Log.i(TAG, "pause"); }
        @Override public void resumeGame() { Log.i(TAG, "resume"); }
        @Override public void exitApp() { finish(); }
        @Override public void rateApp() { openStorePage(getPackageName()); }
        @Override public void openMoreGames() { Log.i(TAG, "more games"); }

        @Override
        public boolean isNetworkAvailable() {
            // getActiveNetworkInfo gives null when no network is active, which counts as offline.
            NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return network != null && network.isConnected();
        }

        @Override public boolean isAdCached(String name, int adType) { return AdImageCache.isCached(name, adType); }

        @Override
        public void openAd(String name, int adType) {
            // The click is reported with the ad type as text before the store page opens, and name
            // serves as the package id of that page.
            AdManager.reportClick(MainActivity.this, name, String.valueOf(adType));
            openStorePage(name);
        }

        @Override
        public boolean getFlag(String name, Boolean defaultValue) {
            String setting = getSharedPreferences("setting", 0).getString(name, null);
            // Flags are stored as strings in the "setting" file, not in the launch counter's
            // preferences. An absent key gives defaultValue, and any value other than "true" in
            // any letter case reads as false.
            return setting == null ? defaultValue : Boolean.parseBoolean(setting);
        }

        @Override public int getLaunchCount() { return launchCount; }
        @Override public String getIconAd1() { return fetched(AdManager.iconAds, 0); }
        @Override public String getIconAd2() { return fetched(AdManager.iconAds, 1); }
        @Override public String getIconAd3() { return fetched(AdManager.iconAds, 2); }
        @Override public String getFullAd(boolean connected) { return fetched(AdManager.fullAds, 0); }
        @Override public void showIconAd() { Log.i(TAG, "show icon ad"); }
        @Override public void showFullAd() { Log.i(TAG, "show full ad"); }
        @Override public void hideAd() { Log.i(TAG, "hide ad"); }
        @Override public int getScreenOrientation() { return getResources().getConfiguration().orientation; }
        @Override public String getAdPath(String url, int adType) { return AdImageCache.getImagePath(url, adType); }
    }
}
