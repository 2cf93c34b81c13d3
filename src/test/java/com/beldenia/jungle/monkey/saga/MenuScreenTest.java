/*
 * Drives the game through the Headless helpers: start it, advance frames, tap actors found by
 * name, send keys, and read the calls log of file loads, sounds and platform calls. Frame counts
 * carry the timing: the splash still shows after 60 frames, the menu shows by 130, and its buttons
 * are findable 60 frames after that. Each test begins with no ads; the ad tests set a folder of
 * generated images and ad names before starting.
 */
package com.beldenia.jungle.monkey.saga;

import static com.beldenia.jungle.monkey.saga.Headless.calls;
import static com.beldenia.jungle.monkey.saga.Headless.field;
import static com.beldenia.jungle.monkey.saga.Headless.find;
import static com.beldenia.jungle.monkey.saga.Headless.frames;
import static com.beldenia.jungle.monkey.saga.Headless.tap;
import static com.beldenia.jungle.monkey.saga.Headless.tapSoundOffAndOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.beldenia.jungle.monkey.saga.actors.BallSelector;
import com.beldenia.jungle.monkey.saga.actors.HouseAdView;
import com.beldenia.jungle.monkey.saga.level.GameScreen;
import com.beldenia.jungle.monkey.saga.level.LevelSelectScreen;
import com.beldenia.jungle.monkey.saga.level.MainMenuScreen;
import com.beldenia.jungle.monkey.saga.level.SplashScreen;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;

public class MenuScreenTest {

    @Before
    public void noAds() {
        // Slot 0 holds an icon ad and slot 3 the full ad, as the ad tests below fill them.
        Headless.adNames = new String[] {"", "", "", ""};
        Headless.adFolder = "/nonexistent";
    }

    /**
     * 190 frames is 130 to leave the splash plus 60 for the menu buttons to drop in.
     */
    private static void startToMenu() {
        Headless.start();
        frames(190);
    }

    @Test
    public void splashGivesWayToTheMenuWhoseButtonsDropIn() {
        Headless.start();
        assertTrue(Headless.game.getScreen() instanceof SplashScreen);
        assertTrue(calls.contains("file images/gameload.png"));
        frames(60);
        assertTrue(Headless.game.getScreen() instanceof SplashScreen);
        frames(70);
        assertTrue(Headless.game.getScreen() instanceof MainMenuScreen);
        // Right after the switch, the menu's start button is not yet on the stage.
        assertNull(find("start"));
        frames(60);
        assertNotNull(find("start"));
        assertTrue(calls.contains("play sounds/music.wav"));
        assertFalse(calls.contains("rateApp"));
        tap("rate");
        assertEquals(1, Collections.frequency(calls, "rateApp"));
    }

    @Test
    public void soundSwitchStopsAndStartsTheMusic() {
        startToMenu();
        tapSoundOffAndOn();
    }

    @Test
    public void playOpensThePickerAndBackReturnsToTheMenu() {
        startToMenu();
        tap("start");
        assertTrue(Headless.game.getScreen() instanceof LevelSelectScreen);
        assertNotNull(find("26"));
        Headless.key(Keys.BACK);
        // BACK returns to the same menu instance rather than building a new one.
        assertTrue(Headless.game.getScreen() == MainMenuScreen.instance);
    }

    @Test
    public void backOnTheMenuExits() {
        startToMenu();
        Headless.key(Keys.ESCAPE);
        assertTrue(calls.contains("app exit"));
    }

    @Test
    public void pagingSnapsToAPageAndTheDotsFollow() throws Exception {
        startToMenu();
        tap("start");
        frames(2);
        InputProcessor input = Headless.input;
        // The input processor takes screen coordinates, so the stage point is converted first.
        Vector2 from = Headless.stage().stageToScreenCoordinates(new Vector2(600, 240));
        input.touchDown((int) from.x, (int) from.y, 0, 0);
        // Nine drags, one per frame, move the touch 400 pixels to the left.
        for (int x = 600; x >= 200; x -= 50) {
            frames(1);
            input.touchDragged(x, (int) from.y, 0);
        }
        input.touchUp(200, (int) from.y, 0, 0);
        // After 120 frames the pager has settled, and only the second dot (index 1) is selected.
        frames(120);
        // Read by reflection, since the screen keeps its page dots to itself.
        BallSelector[] dots = (BallSelector[]) field(Headless.game.getScreen(), "pageIndicators");
        assertFalse((Boolean) field(dots[0], "selected"));
        assertTrue((Boolean) field(dots[1], "selected"));
        assertFalse((Boolean) field(dots[2], "selected"));
    }

    @Test
    public void aTileOpensThatLevel() {
        startToMenu();
        tap("start");
        frames(2);
        tap("4");
        assertTrue(Headless.game.getScreen() instanceof GameScreen);
        // Tapping the tile named 4 loads map/level5.tmx.
        assertTrue(calls.contains("file map/level5.tmx"));
    }

    /**
     * Each name becomes a blank 128x128 PNG in a fresh temporary folder.
     */
    private static File adImages(String... names) throws Exception {
        File folder = Files.createTempDirectory("ads").toFile();
        for (String name : names) {
            ImageIO.write(new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB), "png", new File(folder, name));
        }
        return folder;
    }

    @Test
    public void houseAdCoversTheMenuUntilClosed() throws Exception {
        // A full ad's image carries the _full suffix after its name.
        Headless.adFolder = adImages("com.example.full_full.png").getPath();
        Headless.adNames = new String[] {"", "", "", "com.example.full"};
        startToMenu();
        // While the house ad is up, the close button sits inside a HouseAdView and the menu's
        // start button is absent.
        assertTrue(find("adclose").getParent() instanceof HouseAdView);
        assertNull(find("start"));
        tap("adclose");
        frames(60);
        assertNull(find("adclose"));
        assertNotNull(find("start"));
    }

    @Test
    public void adClicksReachThePlatform() throws Exception {
        Headless.adFolder = adImages("com.example.full_full.png", "com.example.icon.png").getPath();
        Headless.adNames = new String[] {"com.example.icon", "", "", "com.example.full"};
        startToMenu();
        tap("adbtn");
        // The full ad's button reports type 1, while the icon below reports type 2.
        assertTrue(calls.contains("openAd [com.example.full, 1]"));
        frames(60);
        tap("com.example.icon");
        assertTrue(calls.contains("openAd [com.example.icon, 2]"));
    }
}
