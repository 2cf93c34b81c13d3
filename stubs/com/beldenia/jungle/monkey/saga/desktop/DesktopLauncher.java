// Stand-in for the phone: starts the game in an 800x480 desktop window (x86_64 only, since
// libGDX 0.9.9's natives are) and answers the platform plainly, printing what the game asks.
// Ad images come from the folder named by -Dads (default stubs/ads, absent by default):
// icon/<name>.png are the icon ads 1-3 in name order, full/<name>.png the full ads.
package com.beldenia.jungle.monkey.saga.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.beldenia.jungle.monkey.saga.AdKind;
import com.beldenia.jungle.monkey.saga.MonkeyGame;
import com.beldenia.jungle.monkey.saga.PlatformBridge;

import java.io.File;
import java.util.Arrays;

public final class DesktopLauncher implements PlatformBridge {
    private final File ads = new File(System.getProperty("ads", "stubs/ads"));

    public static void main(String[] args) {
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.title = "Jungle Monkey Saga";
        config.width = 800;
        config.height = 480;
        config.useGL20 = true;
        new LwjglApplication(new MonkeyGame(new DesktopLauncher()), config);
    }

    private String adName(String kind, int index) {
        String[] names = new File(ads, kind).list();
        if (names == null || index >= names.length) {
            return "";
        }
        Arrays.sort(names);
        return names[index].replaceAll("\\.png$", "");
    }

    private static void print(String what) {
        System.out.println("platform: " + what);
    }

    @Override public void sendEvent(String name) { print("event " + name); }
    @Override public void pauseGame() { print("pause"); }
    @Override public void resumeGame() { print("resume"); }
    @Override public void exitApp() { print("exit"); }
    @Override public void rateApp() { print("rate this app"); }
    @Override public void openMoreGames() { print("more games"); }
    @Override public boolean isNetworkAvailable() { return true; }
    @Override public boolean isAdCached(String name, int adType) { return new File(getAdPath(name, adType)).isFile(); }
    @Override public void openAd(String name, int adType) { print("ad clicked " + name + " type " + adType); }
    /**
     * The name is ignored: every flag answers with the caller's default, unlike the Android app,
     * whose fetched settings override it.
     */
    @Override public boolean getFlag(String name, Boolean defaultValue) { return defaultValue; }
    /**
     * A fixed count of 1, whatever the number of starts.
     */
    @Override public int getLaunchCount() { return 1; }
    @Override public String getIconAd2() { return adName("icon", 1); }
    @Override public String getIconAd1() { return adName("icon", 0); }
    @Override public String getIconAd3() { return adName("icon", 2); }
    @Override public String getFullAd(boolean connected) { return adName("full", 0); }
    @Override public void showIconAd() { print("show icon ad"); }
    @Override public void showFullAd() { print("show full ad"); }
    @Override public void hideAd() { print("hide ad"); }
    @Override public int getScreenOrientation() { return 2; }

    @Override
    public String getAdPath(String url, int adType) {
        return new File(ads, (adType == AdKind.fullAdType ? "full/" : "icon/") + url + ".png").getPath();
    }
}
