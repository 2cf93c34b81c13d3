/*
 * Drives levels end to end. open starts the headless game on the test map and renders 190 frames.
 * It then taps start, scrolls the level grid to the wanted tile and taps it. Last, it uses
 * reflection to get the LevelScreen stage and its Monkey and swaps the stage's batch for one that
 * records drawn regions. Each test moves the monkey with keys, touches or setPosition, renders
 * frames, and checks private fields, dialog visibility and the calls Headless logged. restoreSlots
 * resets the shared map and slot 0 after each test.
 */
package com.beldenia.jungle.monkey.saga;

import static com.beldenia.jungle.monkey.saga.Headless.calls;
import static com.beldenia.jungle.monkey.saga.Headless.field;
import static com.beldenia.jungle.monkey.saga.Headless.frames;
import static com.beldenia.jungle.monkey.saga.Headless.key;
import static com.beldenia.jungle.monkey.saga.Headless.tap;
import static com.beldenia.jungle.monkey.saga.Headless.tapSoundOffAndOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.beldenia.jungle.monkey.saga.actors.Banana;
import com.beldenia.jungle.monkey.saga.actors.Enemy;
import com.beldenia.jungle.monkey.saga.actors.Monkey;
import com.beldenia.jungle.monkey.saga.actors.PauseDialog;
import com.beldenia.jungle.monkey.saga.actors.ResultPanel;
import com.beldenia.jungle.monkey.saga.actors.TryAgainDialog;
import com.beldenia.jungle.monkey.saga.actors.WinDialog;
import com.beldenia.jungle.monkey.saga.data.SlotTable;
import com.beldenia.jungle.monkey.saga.level.LevelScreen;
import com.beldenia.jungle.monkey.saga.level.MainMenuScreen;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * A level played through GameScreen's input processors and render, on the tests' own map
 * (src/test/resources/map/test.tmx, 40 tiles wide): the start above a ledge at columns 2-5, ledges
 * at 9-12 (an enemy that stays) and 16-19 (an enemy that may fall), an enemy on the ground at 13,
 * bananas at (5, 5) and (8, 2), a wall at 22, a pit at 24-25 and a deadly tile at 30.
 */
public class LevelScreenTest {
    /**
     * Read from the game screen's private stage field. A LevelScreen is a Stage, so actors and
     * camera come from it.
     */
    private LevelScreen level;
    private Monkey monkey;
    /**
     * Each region the recording batch draws through draw(region, x, y). The clock test clears it
     * to look at a single frame.
     */
    private final List<TextureRegion> drawn = new ArrayList<TextureRegion>();

    private void open(int index) throws Exception {
        Headless.map = "map/test.tmx";
        Headless.start();
        // 190 frames at 1/60 s is about 3.2 s, the time given to the splash screen before the
        // menu's start button is tapped.
        frames(190);
        tap("start");
        frames(2);
        Actor tile = Headless.find(String.valueOf(index));
        while (!(tile instanceof ScrollPane)) {
            tile = tile.getParent();
        }
        ((ScrollPane) tile).setScrollX(index / 9 * 770);
        ((ScrollPane) tile).updateVisualScroll();
        // Two frames let the pane settle before tap looks the tile up.
        frames(2);
        tap(String.valueOf(index));
        level = (LevelScreen) field(Headless.game.getScreen(), "stage");
        monkey = (Monkey) field(level, "player");
        // Stage's batch field is private, so it is replaced by reflection. The subclass still
        // draws each region after recording it.
        Field batch = Stage.class.getDeclaredField("batch");
        batch.setAccessible(true);
        batch.set(level, new SpriteBatch() {
            @Override
            public void draw(TextureRegion region, float x, float y) {
                drawn.add(region);
                super.draw(region, x, y);
            }
        });
    }

    @After
    public void restoreSlots() {
        Headless.map = null;
        SlotTable.getInstance();
        // Sets slot 0's angle back to 50, since the clock test lowers it to 4.
        SlotTable.getSlot(0).setAngle(50);
    }

    private int lives() throws Exception {
        return (Integer) field(level, "lives");
    }

    @SuppressWarnings("unchecked")
    private List<Enemy> enemies() throws Exception {
        return (List<Enemy>) field(level, "enemies");
    }

    private int bananasOnStage() {
        int count = 0;
        for (Actor actor : level.getActors()) {
            count += actor instanceof Banana ? 1 : 0;
        }
        return count;
    }

    /**
     * Holds the key across the given frames, while key() would press and release it within one
     * frame.
     */
    private void hold(int keyCode, int frames) {
        Headless.input.keyDown(keyCode);
        frames(frames);
        Headless.input.keyUp(keyCode);
    }

    @Test
    public void monkeyRunsJumpsTwiceAtMostAndLandsOnLedgeAndGround() throws Exception {
        open(0);
        // With 40-pixel tiles, as the pit at 24 * 40 below shows, the start (120, 240) is column
        // 3, row 6.
        assertEquals(120, monkey.getX(), 0);
        assertEquals(240, monkey.getY(), 0);
        frames(40);
        // After 40 frames the monkey has fallen onto the ledge top at 200, within a pixel.
        assertEquals(200, monkey.getY(), 1);
        hold(Keys.LEFT, 10);
        assertTrue(monkey.isFacingLeft());
        assertTrue(monkey.getX() < 120);
        key(Keys.UP);
        key(Keys.UP);
        key(Keys.UP);
        // The third UP is ignored: at most two jumps are counted in the air.
        assertEquals(2, monkey.jumpCount);
        frames(3);
        assertTrue(monkey.getY() > 205);
        frames(150);
        // jumpCount returns to 0 on landing.
        assertEquals(0, monkey.jumpCount);
        assertFalse(monkey.isAirborne());
        Actor rightButton = null;
        // The right button has no name, so it is found by its position (150, 20).
        for (Actor actor : level.getActors()) {
            if (actor.getX() == 150 && actor.getY() == 20) {
                rightButton = actor;
            }
        }
        Vector2 at = level.stageToScreenCoordinates(new Vector2(200, 70));
        // The touch goes down at stage point (200, 70) and is never released, so the monkey keeps
        // running right across 110 frames.
        Headless.input.touchDown((int) at.x, (int) at.y, 0, 0);
        frames(110);
        assertTrue(monkey.isFacingRight());
        assertEquals(80, monkey.getY(), 1);
        assertTrue(level.getCamera().position.x > 400);
        assertNotEquals(0f, (Float) field(level, "backgroundX"), 0f);
        // The button stays 250 pixels left of the camera center, so the controls move with the
        // view.
        assertEquals(level.getCamera().position.x - 250, rightButton.getX(), 0.01);
    }

    @Test
    public void bananasCountAndEnemiesWalkTurnFallAndDieWhenJumpedOn() throws Exception {
        open(0);
        frames(40);
        assertEquals(2, bananasOnStage());
        frames(10);
        // No enemies are on the stage until the monkey runs right.
        assertTrue(enemies().isEmpty());
        hold(Keys.RIGHT, 40);
        assertEquals(1, bananasOnStage());
        assertEquals(1, field(level, "score"));
        assertEquals(3, enemies().size());
        // The test relies on this order in the enemies list.
        Enemy onGround = enemies().get(0);
        Enemy onLedge = enemies().get(1);
        Enemy mayFall = enemies().get(2);
        // Set 12 pixels right of the ground enemy at height 135, the monkey lands on it from
        // above, which removes the enemy and leaves 3 lives.
        monkey.setPosition((Float) field(onGround, "x") + 12, 135);
        frames(10);
        assertFalse(enemies().contains(onGround));
        assertEquals(3, lives());
        float startX = (Float) field(onLedge, "x");
        float minX = startX;
        float maxX = startX;
        for (int i = 0; i < 40; i++) {
            frames(5);
            float x = (Float) field(onLedge, "x");
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
        }
        // The ledge enemy walks both ways but stays at ledge height 200, while the other has
        // fallen to the ground at 80.
        assertEquals(200, (Float) field(onLedge, "y"), 0.5);
        assertTrue(minX < startX && maxX > startX);
        assertEquals(80, (Float) field(mayFall, "y"), 0.5);
    }

    @Test
    public void enemyOnFootCostsAHeartAndFallingBringsTryAgain() throws Exception {
        open(0);
        frames(40);
        hold(Keys.RIGHT, 5);
        Enemy onGround = enemies().get(0);
        // At the enemy's own height of 80, the touch costs a heart and sets effectState to 1.
        monkey.setPosition((Float) field(onGround, "x") + 12, 80);
        frames(2);
        assertEquals(2, lives());
        assertEquals(1, monkey.effectState);
        // 24 * 40 puts the monkey in the pit, and after 60 frames no lives remain.
        monkey.setPosition(24 * 40, 80);
        frames(60);
        assertEquals(0, lives());
        assertTrue(TryAgainDialog.instance.isVisible());
        tap("trybtn");
        assertFalse(TryAgainDialog.instance.isVisible());
        // Trying again restores 3 lives, the start position and both bananas.
        assertEquals(3, lives());
        assertEquals(120, monkey.getX(), 0);
        assertEquals(240, monkey.getY(), 0);
        assertEquals(2, bananasOnStage());
        frames(40);
        // Column 30 holds the deadly tile, which brings the dialog back within 3 frames.
        monkey.setPosition(30 * 40, 80);
        frames(3);
        assertTrue(TryAgainDialog.instance.isVisible());
        tap("mainbtn");
        assertTrue(Headless.game.getScreen() == MainMenuScreen.instance);
    }

    @Test
    public void clockShowsTheHurrySignAndRunningOutBringsTryAgain() throws Exception {
        SlotTable.getInstance();
        // Angle 4 lets the clock run out within the test, and restoreSlots sets it back
        // afterwards.
        SlotTable.getSlot(0).setAngle(4);
        open(0);
        TextureRegion hurry = TextureManager.getInstance().getRegion("hurryup");
        frames(1);
        assertTrue(drawn.contains(hurry));
        frames(70);
        drawn.clear();
        frames(1);
        // The hurry sign shows in the first frame and is gone 72 frames in. The dialog comes
        // within 180 frames more.
        assertFalse(drawn.contains(hurry));
        assertFalse(TryAgainDialog.instance.isVisible());
        frames(180);
        assertTrue(TryAgainDialog.instance.isVisible());
    }

    @Test
    public void reachingTheEndShowsStarsByBananasAndNextLoadsTheNextLevel() throws Exception {
        open(0);
        frames(40);
        // x 1580 is near the right end of the 40-tile, 1600-pixel map, which finishes the level.
        monkey.setPosition(1580, 80);
        frames(2);
        assertTrue(ResultPanel.instance.isVisible());
        // With no banana taken the level earns 1 star, and slot 0 records it.
        assertEquals(1, ResultPanel.instance.stars);
        assertEquals(1, SlotTable.getSlot(0).getId());
        tap("nextbtn");
        assertFalse(ResultPanel.instance.isVisible());
        // Next asks for map/level2.tmx, which Headless redirects to the test map.
        assertTrue(calls.contains("file map/level2.tmx"));
        assertEquals(120, monkey.getX(), 0);
        frames(40);
        // One frame each at (200, 200) and (320, 80) picks both bananas, the tiles (5, 5) and (8,
        // 2) times 40.
        monkey.setPosition(200, 200);
        frames(1);
        monkey.setPosition(320, 80);
        frames(1);
        assertEquals(0, bananasOnStage());
        monkey.setPosition(1580, 80);
        frames(2);
        // Both bananas give 3 stars, stored in slot 1.
        assertEquals(3, ResultPanel.instance.stars);
        assertEquals(3, SlotTable.getSlot(1).getId());
    }

    @Test
    public void lastLevelShowsTheWinDialog() throws Exception {
        // Index 26 is the last level, so finishing it shows WinDialog instead of ResultPanel.
        open(26);
        frames(40);
        monkey.setPosition(1580, 80);
        frames(2);
        assertFalse(ResultPanel.instance.isVisible());
        assertTrue(WinDialog.instance.isVisible());
        tap("mainbtn");
        assertTrue(Headless.game.getScreen() == MainMenuScreen.instance);
    }

    @Test
    public void pauseStopsTheClockAndTheEnemies() throws Exception {
        open(0);
        hold(Keys.RIGHT, 5);
        // Cleared so the checks see only the calls made by the pause tap.
        calls.clear();
        tap("pause");
        assertTrue(PauseDialog.instance.isVisible());
        assertTrue(calls.contains("hideAd"));
        assertFalse(calls.contains("rateApp"));
        float time = (Float) field(level, "timeLeft");
        float enemyX = (Float) field(enemies().get(0), "x");
        frames(30);
        // While paused, 30 frames change neither timeLeft nor the first enemy's x.
        assertEquals(time, (Float) field(level, "timeLeft"), 0);
        assertEquals(enemyX, (Float) field(enemies().get(0), "x"), 0);
        tap("okbtn");
        assertFalse(PauseDialog.instance.isVisible());
        frames(10);
        assertTrue((Float) field(level, "timeLeft") < time);
        assertNotEquals(enemyX, (Float) field(enemies().get(0), "x"), 0);
        // ESCAPE toggles the pause dialog, and BACK opens it, like the pause button.
        key(Keys.ESCAPE);
        assertTrue(PauseDialog.instance.isVisible());
        key(Keys.ESCAPE);
        assertFalse(PauseDialog.instance.isVisible());
        key(Keys.BACK);
        assertTrue(PauseDialog.instance.isVisible());
        tap("mainbtn");
        assertTrue(Headless.game.getScreen() == MainMenuScreen.instance);
    }

    @Test
    public void soundSwitchInTheLevel() throws Exception {
        open(0);
        tapSoundOffAndOn();
    }
}
