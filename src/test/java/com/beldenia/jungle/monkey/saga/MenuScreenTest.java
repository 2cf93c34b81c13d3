package com.beldenia.jungle.monkey.saga;

import static com.beldenia.jungle.monkey.saga.Headless.calls;
import static com.beldenia.jungle.monkey.saga.Headless.find;
import static com.beldenia.jungle.monkey.saga.Headless.frames;
import static com.beldenia.jungle.monkey.saga.Headless.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldenia.jungle.monkey.saga.level.LevelSelectScreen;
import com.beldenia.jungle.monkey.saga.level.MainMenuScreen;
import com.beldenia.jungle.monkey.saga.level.SplashScreen;

import org.junit.Before;
import org.junit.Test;

public class MenuScreenTest {

    @Before
    public void startGame() {
        Headless.adNames = new String[] {"", "", "", ""};
        Headless.adFolder = "/nonexistent";
        Headless.start();
    }

    @Test
    public void splashGivesWayToTheMenuWhoseButtonsDropIn() {
        assertTrue(Headless.game.getScreen() instanceof SplashScreen);
        assertTrue(calls.contains("file images/gameload.png"));
        frames(60);
        assertTrue(Headless.game.getScreen() instanceof SplashScreen);
        frames(70);
        assertTrue(Headless.game.getScreen() instanceof MainMenuScreen);
        assertNull(find("start"));
        frames(60);
        assertNotNull(find("start"));
        assertNotNull(find("rate"));
        assertEquals(340, find("start").getParent().getChildren().get(0).getY(), 0.01);
    }
}
