/*
 * Starts MainActivity under Robolectric against a local AdServer and checks what the app does with
 * the ad data it fetches: the preferences file named setting, the image cache, and what
 * MonkeyGame.instance answers for platform queries, ad clicks and rating. Before each test,
 * startServer writes the ad data and icons, starts the server on a free port, routes HTTP through
 * it as a proxy and clears AdManager's static ad lists. Fetching runs off the test thread, so
 * tests poll with await instead of asserting straight after the activity is created.
 */
package com.beldenia.jungle.monkey.saga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.beldenia.jungle.monkey.saga.adserver.AdServer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The Android start under Robolectric, fetching its ads from the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class MainActivityTest {
    /**
     * A new server is made for each test and stopped in stopServer.
     */
    private AdServer server;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        File folder = Files.createTempDirectory("adserver").toFile();
        // Three sections are split by ****: icon ads and full ads as key:package:version, then
        // key:value settings. For example, iconad1 yields com.example.one with version 3, which
        // the first test later reads back as iconad1version.
        Files.write(new File(folder, "showad2.txt").toPath(), ("iconad1:com.example.one:3\niconad2:com.example.two:1\n"
                + "****fullad1:com.example.big:2\n****showingamead:false\nshowoutgamead:true\n").getBytes("UTF-8"));
        // Only com.example.one's icon and com.example.big's full image are served, so
        // com.example.two's icon gets a 404 and stays uncached.
        File icons = new File(folder, "adicons");
        icons.mkdir();
        Files.write(new File(icons, "com_example_one.png").toPath(), new byte[] {1, 2, 3});
        Files.write(new File(icons, "com_example_big_full_2.png").toPath(), new byte[] {4, 5});
        // Port 0 lets the system choose a free port, which port() then reports.
        server = new AdServer(0, folder);
        // The app's ad URLs keep their own host, so pointing the JVM's HTTP proxy at the local
        // server is what makes its requests land here.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        GdxNativesLoader.disableNativesLoading = true;
        // These are static, so clearing them stops ads from an earlier test leaking into this one.
        AdManager.iconAds = null;
        AdManager.fullAds = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 100 times, 50 ms apart, which gives about five seconds. It then asserts the
     * condition once more, so a timeout fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private SharedPreferences settings() {
        // Mode 0 is Context.MODE_PRIVATE. The name must match the one the app stores its ad data
        // under.
        return RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0);
    }

    private void startAndFetch() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // Waits until both served images are in the cache and a key from the settings section is
        // stored.
        await(() -> new File(AdImageCache.getImagePath("com.example.one", AdKind.iconAdType)).exists()
                && new File(AdImageCache.getImagePath("com.example.big", AdKind.fullAdType)).exists()
                && settings().contains("showoutgamead"));
    }

    @Test
    public void startingRunsTheGameAndStoresTheFetchedAds() throws Exception {
        startAndFetch();
        assertNotNull(MonkeyGame.instance);
        assertEquals("com.example.one", settings().getString("iconad1", null));
        assertEquals("com.example.big", settings().getString("fullad1", null));
        assertEquals("false", settings().getString("showingamead", null));
        // Polled, because startAndFetch does not wait for the version.
        await(() -> settings().getInt("iconad1version", 0) == 3);
        // The three bytes written for this icon in startServer show that the cached file is the
        // one the server sent.
        assertEquals(3, new File(AdImageCache.getImagePath("com.example.one", AdKind.iconAdType)).length());
    }

    @Test
    public void platformAnswersFromTheFetchedAdsAndTheirCache() throws Exception {
        startAndFetch();
        MonkeyGame game = MonkeyGame.instance;
        assertEquals("com.example.one", game.getPlatformId());
        assertEquals("com.example.two", game.getPlatformName());
        assertEquals("", game.getPlatformVersion());
        assertEquals("com.example.big", game.getFullAd(true));
        assertTrue(game.isAdCached("com.example.big", AdKind.fullAdType));
        // No icon was served for com.example.two, so nothing was cached for it.
        assertFalse(game.isAdCached("com.example.two", AdKind.iconAdType));
        assertEquals(AdImageCache.getImagePath("com.example.one", AdKind.iconAdType),
                game.getAdPath("com.example.one", AdKind.iconAdType));
        assertFalse(game.getFlag("showingamead", true));
        assertTrue(game.getFlag("showoutgamead", false));
        // A name absent from the settings section falls back to the given default.
        assertTrue(game.getFlag("unknown", true));
    }

    @Test
    public void adClickReachesTheServerAndOpensTheStorePage() throws Exception {
        startAndFetch();
        MonkeyGame.instance.openAd("com.example.one", AdKind.iconAdType);
        await(() -> server.clicks.size() == 1);
        // The query is passed as the message, so a failure shows what was actually sent. An icon
        // click goes out as adType 2.
        assertTrue(server.clicks.get(0), server.clicks.get(0).endsWith("&ad=com.example.one&adType=2"));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.one", store.getDataString());
    }

    @Test
    public void rateButtonOpensThisAppsStorePageAndDialogsDoNot() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        MonkeyGame.instance.hideBanner();
        // Confirms that hideBanner started nothing, so the next started activity must come from
        // rateApp.
        assertNull(shadowOf(activity).getNextStartedActivity());
        MonkeyGame.instance.rateApp();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void loadingFailsQuietlyWhenTheServerIsDown() throws Exception {
        // Stopped before the activity starts, so every fetch fails.
        server.stop();
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // A log under the tag Utils is the sign that the failed fetch has been handled.
        await(() -> !ShadowLog.getLogsForTag("Utils").isEmpty());
        assertTrue(settings().getAll().isEmpty());
        assertEquals("", MonkeyGame.instance.getPlatformId());
    }
}
