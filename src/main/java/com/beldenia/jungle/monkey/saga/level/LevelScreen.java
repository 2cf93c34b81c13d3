/*
 * Runs one playable level of a side-scrolling platformer as a stage: it loads a tiled map, places
 * bananas, enemies and the player from a hidden layer, and draws the map, enemies and HUD each
 * frame. Touch and key handlers only set held-button flags and a horizontal step vector.
 * renderFrame reads that shared state every frame to spawn enemies, scroll the camera, move the
 * player, apply jump and fall steps, check hits and the level end, and count down the timer.
 * loadMap must run before spawnCoins, and both before any frame, because spawning reads the map,
 * the camera and the map height that loadMap fills in. Retry and next-level calls go through
 * resetLevel, which restores the per-attempt state.
 */
package com.beldenia.jungle.monkey.saga.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapRenderer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.beldenia.jungle.monkey.saga.GameStage;
import com.beldenia.jungle.monkey.saga.MonkeyGame;
import com.beldenia.jungle.monkey.saga.Point;
import com.beldenia.jungle.monkey.saga.SoundManager;
import com.beldenia.jungle.monkey.saga.TextureManager;
import com.beldenia.jungle.monkey.saga.TileCollision;
import com.beldenia.jungle.monkey.saga.actors.Banana;
import com.beldenia.jungle.monkey.saga.actors.Enemy;
import com.beldenia.jungle.monkey.saga.actors.Monkey;
import com.beldenia.jungle.monkey.saga.actors.PauseDialog;
import com.beldenia.jungle.monkey.saga.actors.ResultPanel;
import com.beldenia.jungle.monkey.saga.actors.TryAgainDialog;
import com.beldenia.jungle.monkey.saga.actors.WinDialog;
import com.beldenia.jungle.monkey.saga.ui.ButtonListener;
import com.beldenia.jungle.monkey.saga.ui.Pressable;
import com.beldenia.jungle.monkey.saga.ui.TextureButton;
import com.beldenia.jungle.monkey.saga.data.SlotData;
import com.beldenia.jungle.monkey.saga.data.SlotTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class LevelScreen extends GameStage implements ButtonListener {
    private OrthographicCamera camera;
    private MapRenderer mapRenderer;
    private TiledMap tiledMap;
    /**
     * Map size in pixels (width, height), set by loadMap; its x is the right edge the camera may
     * not pass.
     */
    private Vector2 origin = new Vector2(0.0f, 0.0f);
    /**
     * Horizontal step applied each frame while a control is held: -3, 0 or +3 pixels, set only by
     * setMoveDirection.
     */
    private Vector3 tmpVector = new Vector3(0.0f, 0.0f, 0.0f);
    private ArrayList<Banana> coins = new ArrayList();
    private ArrayList<Enemy> enemies = new ArrayList();
    /**
     * Hearts drawn in the HUD (one per life, up to three); touch and key input is ignored once
     * this reaches 0.
     */
    private int lives = 3;
    private int score = 0;
    private int levelIndex = 0;
    /**
     * Seconds left on the level clock, loaded from the level's slot and counted down in
     * renderFrame.
     */
    private float timeLeft = 60.0f;
    private boolean paused = false;
    private boolean levelFinished = false;
    /**
     * Map height in tiles, used to turn stored flipped rows back into pixel y values.
     */
    private int mapHeight = 0;
    /**
     * Banana tile positions of the current attempt; this list keeps its full size while bananas
     * are collected, so it is the total in the end-of-level rating.
     */
    private ArrayList<Point> coinSpawns = new ArrayList();
    /**
     * Enemy tile positions not yet turned into enemies; each entry is removed once its enemy is
     * created.
     */
    private ArrayList<Point> enemySpawns = new ArrayList();
    private float scrollStep = 0.0f;
    private float backgroundX = 0.0f;
    /**
     * World y of the bottom edge of the view, kept in step with the camera so the HUD buttons and
     * background follow vertical scrolling.
     */
    private float scrollY = 0.0f;
    private TextureRegion[] bigDigits = new TextureRegion[10];
    private TextureRegion[] smallDigits = new TextureRegion[10];
    /**
     * Counts calls to loseLife across attempts; every fifth call resets it to 0 and hides the
     * banner.
     */
    private int deathCount = 0;
    private Random random = new Random();
    private float deltaY = 4.0f;
    private float velocityY = 0.0f;
    /**
     * Fixed step used both as the input repeat interval in seconds and as the time term of the
     * jump and fall formulas.
     */
    private float timeStep = 0.2f;
    private float gravity = 9.8f;
    /**
     * Accumulates frame time; when it reaches timeStep, held controls are applied again.
     */
    private float stepTimer = 0.0f;
    /**
     * Held-state flags for the three controls, set on press and cleared on release or by
     * resetLevel.
     */
    private boolean leftPressed = false;
    private boolean rightPressed = false;
    private boolean jumpPressed = false;
    private TextureManager assets;
    private TextureRegion background;
    private TextureRegion topLeftHud;
    private TextureRegion heartIcon;
    private TextureRegion pauseIcon;
    private TextureRegion soundOnIcon;
    private TextureRegion soundOffIcon;
    private TextureRegion timerIcon;
    private TextureRegion levelIcon;
    private TextureRegion hurryIcon;
    private TextureButton pauseButton;
    private TextureButton soundButton;
    private Monkey player;
    private Image leftButton;
    private Image rightButton;
    private Image jumpButton;

    /**
     * Reads the time limit from the slot's getAngle value, builds the HUD buttons, player and the
     * four overlay dialogs, then loads the map, digits and spawns. The dialogs are added before
     * spawnCoins, which positions their shared instances at the player start.
     */
    public LevelScreen(int levelIndex) {
        this.levelIndex = levelIndex;
        SlotTable.getInstance();
        this.timeLeft = SlotTable.getSlot(levelIndex).getAngle();
        this.assets = TextureManager.getInstance();
        this.background = this.assets.getRegion("runbg");
        this.assets.getRegion("taptips");
        this.topLeftHud = this.assets.getRegion("lefttop");
        this.heartIcon = this.assets.getRegion("blood");
        this.pauseIcon = this.assets.getRegion("pausebtn");
        this.soundOnIcon = this.assets.getRegion("soundon");
        this.soundOffIcon = this.assets.getRegion("soundoff");
        this.timerIcon = this.assets.getRegion("mh");
        this.levelIcon = this.assets.getRegion("lv");
        this.hurryIcon = this.assets.getRegion("hurryup");
        this.pauseButton = new TextureButton(this.pauseIcon, "pause");
        this.pauseButton.setListener(this);
        addActor(this.pauseButton);
        // While sound is on the button shows the sound-off image, and onClick swaps the image the
        // same way when toggling.
        if (SoundManager.isSoundEnabled()) {
            this.soundButton = new TextureButton(this.soundOffIcon, "btnSound");
        } else {
            this.soundButton = new TextureButton(this.soundOnIcon, "btnSound");
        }
        this.soundButton.setListener(this);
        addActor(this.soundButton);
        this.player = new Monkey(this);
        addActor(this.player);
        this.leftButton = new Image(this.assets.getRegion("leftbtn"));
        addActor(this.leftButton);
        this.rightButton = new Image(this.assets.getRegion("rightbtn"));
        addActor(this.rightButton);
        this.jumpButton = new Image(this.assets.getRegion("jumpbtn"));
        addActor(this.jumpButton);
        addActor(new ResultPanel());
        addActor(new PauseDialog());
        addActor(new TryAgainDialog());
        addActor(new WinDialog());
        // Order matters: spawnCoins reads tiledMap, camera and mapHeight from loadMap, and sets
        // the player position, so player must already exist.
        loadMap();
        loadDigits();
        spawnCoins();
    }

    /**
     * Loads map/level(N+1).tmx for zero-based levelIndex N and derives pixel sizes from tile
     * counts times tile sizes, e.g. 100 tiles of 40 px give a width of 4000.
     */
    private void loadMap() {
        TmxMapLoader mapLoader = new TmxMapLoader();
        this.tiledMap = mapLoader.load("map/level" + (this.levelIndex + 1) + ".tmx");
        int mapWidthInPixels = (Integer) this.tiledMap.getProperties().get("width") * (Integer) this.tiledMap.getProperties().get("tilewidth");
        int mapHeightInPixels = (Integer) this.tiledMap.getProperties().get("height") * (Integer) this.tiledMap.getProperties().get("tileheight");
        this.camera = (OrthographicCamera) getCamera();
        this.mapRenderer = new OrthogonalTiledMapRenderer(this.tiledMap);
        this.origin.set(mapWidthInPixels, mapHeightInPixels);
        this.mapHeight = (Integer) this.tiledMap.getProperties().get("height");
        // The pixel width passed here is what TileCollision later uses for its limit checks.
        TileCollision.setMap(this.tiledMap, mapWidthInPixels);
        // Background parallax step per camera move.
        this.scrollStep = (this.background.getRegionWidth() - 800) / (mapWidthInPixels / 3.0f);
    }

    /**
     * Clears old bananas and spawn lists, then scans only hidden tile layers named coins; cells
     * are read row by row, with x as the row and y as the column.
     */
    private void spawnCoins() {
        int i;
        for (i = 0; i < this.coins.size(); i++) {
            getRoot().removeActor(this.coins.get(i));
        }
        this.coins.clear();
        this.coinSpawns.clear();
        this.enemySpawns.clear();
        Iterator it = this.tiledMap.getLayers().iterator();
        while (it.hasNext()) {
            MapLayer layer = (MapLayer) it.next();
            // Each hidden layer is cast to a tile layer before its name is checked, so a hidden
            // layer of another kind would throw here.
            if (!layer.isVisible()) {
                TiledMapTileLayer tLayer = (TiledMapTileLayer) layer;
                if (tLayer.getName().equals("coins")) {
                    int x;
                    int w = tLayer.getWidth();
                    int h = tLayer.getHeight();
                    // Tile ids in the hidden layer: 17 coin, 5 and 7 enemies, 6 player start.
                    for (x = 0; x < h; x++) {
                        for (int y = 0; y < w; y++) {
                            TiledMapTileLayer.Cell cell = tLayer.getCell(y, x);
                            if (cell != null && cell.getTile().getId() == 17) {
                                // Rows are stored flipped as h - row - 1 and flipped back when
                                // placed, so with h 12 a cell in row 3 is stored as 8 and drawn at
                                // (12 - 8 - 1) * 40 = 120 px.
                                this.coinSpawns.add(new Point(y, (h - x) - 1));
                            } else if (cell != null && cell.getTile().getId() == 5) {
                                this.enemySpawns.add(new Point(y, (h - x) - 1, false));
                            } else if (cell != null && cell.getTile().getId() == 7) {
                                this.enemySpawns.add(new Point(y, (h - x) - 1, true));
                            } else if (cell != null && cell.getTile().getId() == 6) {
                                // The start tile is used unflipped, at 40 px per tile.
                                this.player.setPosition(y * 40, x * 40);
                                // Camera x goes back to 400, so the view's left edge sits at 0;
                                // camera y changes only when the start is at 320 or higher, and
                                // then it is placed 80 below the player, leaving the player 320
                                // above the view bottom.
                                this.camera.position.x = 400.0f;
                                if (this.player.getY() >= 320.0f) {
                                    this.camera.position.set(400.0f, this.player.getY() - 80.0f, 0.0f);
                                }
                                // All HUD buttons and dialogs are placed relative to the new view
                                // bottom so they line up with the camera before the first frame.
                                this.scrollY = this.camera.position.y - 240.0f;
                                this.pauseButton.setPosition(380.0f, this.scrollY + 436.0f);
                                this.soundButton.setPosition(728.0f, this.scrollY + 416.0f);
                                this.leftButton.setPosition(20.0f, this.scrollY + 20.0f);
                                this.rightButton.setPosition(150.0f, this.scrollY + 20.0f);
                                this.jumpButton.setPosition(680.0f, this.scrollY + 20.0f);
                                TryAgainDialog.instance.setPosition(0.0f, this.scrollY);
                                PauseDialog.instance.setPosition(0.0f, this.scrollY);
                                ResultPanel.instance.setPosition(0.0f, this.scrollY);
                                WinDialog.instance.setPosition(0.0f, this.scrollY);
                            }
                        }
                    }
                }
            }
        }
        // Bananas become stage actors here, while enemies are created later in renderFrame once
        // their column comes into view.
        for (i = 0; i < this.coinSpawns.size(); i++) {
            Point coinSpawn = this.coinSpawns.get(i);
            Banana star = new Banana();
            star.setPosition(coinSpawn.x * 40, ((this.mapHeight - coinSpawn.y) - 1) * 40);
            addActor(star);
            this.coins.add(star);
        }
    }

    /**
     * Refills hearts, rebuilds the current level and reports a retry event with the one-based
     * level number.
     */
    public final void onRetry() {
        this.lives = 3;
        resetLevel();
        MonkeyGame.instance.sendEvent("retry" + (this.levelIndex + 1));
    }

    /**
     * Disposes the current map and renderer before loading the next one; loadMap must precede
     * resetLevel because spawnCoins reads the new map.
     */
    public final void nextLevel() {
        this.levelIndex++;
        this.lives = 3;
        this.tiledMap.dispose();
        ((OrthogonalTiledMapRenderer) this.mapRenderer).dispose();
        loadMap();
        resetLevel();
    }

    /**
     * Restores per-attempt state but not lives, which each caller sets; clearing the held flags
     * keeps a control held during the last attempt from moving the player.
     */
    private void resetLevel() {
        this.score = 0;
        SlotTable.getInstance();
        this.timeLeft = SlotTable.getSlot(this.levelIndex).getAngle();
        this.backgroundX = 0.0f;
        // spawnCoins runs before enemies are cleared, and refills enemySpawns so every enemy can
        // appear again.
        spawnCoins();
        this.enemies.clear();
        this.paused = false;
        this.levelFinished = false;
        this.leftPressed = false;
        this.rightPressed = false;
        this.jumpPressed = false;
    }

    /**
     * Digits 0 to 9 come from regions n0..n9 for the clock and s0..s9 for score and level.
     */
    private void loadDigits() {
        for (int i = 0; i < 10; i++) {
            this.bigDigits[i] = this.assets.getRegion("n" + i);
            this.smallDigits[i] = this.assets.getRegion("s" + i);
        }
    }

    /**
     * Stops the frame update through the paused flag and pauses each live enemy; resumeGame undoes
     * both without sending an event.
     */
    public final void pauseGame() {
        MonkeyGame.instance.sendEvent("pauseGame");
        this.paused = true;
        Iterator it = this.enemies.iterator();
        while (it.hasNext()) {
            ((Enemy) it.next()).pause();
        }
    }

    public final void resumeGame() {
        this.paused = false;
        Iterator it = this.enemies.iterator();
        while (it.hasNext()) {
            ((Enemy) it.next()).resume();
        }
    }

    /**
     * Draws the absolute score digit by digit from 75 px right of the view's left edge, each digit
     * placed after the previous one's width; a score of 12 draws small digits 1 then 2.
     */
    private void drawScore(float originX, float originY) {
        SpriteBatch sb = getSpriteBatch();
        sb.begin();
        String scoreText = "" + Math.abs(this.score);
        float drawX = originX + 75.0f;
        for (int i = 0; i < scoreText.length(); i++) {
            TextureRegion region = this.smallDigits[Integer.parseInt("" + scoreText.charAt(i))];
            sb.draw(region, drawX, 408.0f + originY);
            drawX += (float) region.getRegionWidth();
        }
        sb.end();
    }

    /**
     * Same digit layout as drawScore, showing the one-based level after the level icon at 150 px.
     */
    private void drawLevelInfo(float originX, float originY) {
        SpriteBatch sb = getSpriteBatch();
        sb.begin();
        sb.draw(this.levelIcon, 110.0f + originX, 408.0f + originY);
        String levelText = "" + Math.abs(this.levelIndex + 1);
        float drawX = originX + 150.0f;
        for (int i = 0; i < levelText.length(); i++) {
            TextureRegion region = this.smallDigits[Integer.parseInt("" + levelText.charAt(i))];
            sb.draw(region, drawX, 408.0f + originY);
            drawX += (float) region.getRegionWidth();
        }
        sb.end();
    }

    /**
     * Ends the attempt at once by setting lives to 0 rather than taking one heart, and sets
     * levelFinished so the frame update and countdown stop, which keeps it from being called again
     * before a retry.
     */
    private void loseLife() {
        this.lives = 0;
        this.deathCount++;
        if (this.deathCount >= 5) {
            this.deathCount = 0;
            MonkeyGame.instance.hideBanner();
        }
        this.levelFinished = true;
        TryAgainDialog.instance.toFront();
        TryAgainDialog.instance.show();
        SoundManager.instance.playEffect(3);
    }

    /**
     * Draws the background, runs the game update unless paused or finished, then draws the map,
     * enemies and HUD; the HUD uses the view corner captured before this frame's camera moves.
     */
    public final void renderFrame() {
        SpriteBatch batch = getSpriteBatch();
        batch.begin();
        batch.draw(this.background, this.backgroundX, this.scrollY);
        batch.end();
        float cameraLeft = this.camera.position.x - 400.0f;
        float cameraBottom = this.camera.position.y - 240.0f;
        // Falling to or below y 0 ends the attempt.
        if (!this.levelFinished && this.player.getY() <= 0.0f) {
            loseLife();
        }
        // Held controls are reapplied every 0.2 s of summed frame time (about 12 frames at 60
        // fps), even while paused; extra time past the step is dropped by the reset to 0.
        this.stepTimer += Gdx.graphics.getDeltaTime();
        if (this.stepTimer >= this.timeStep) {
            this.stepTimer = 0.0f;
            if (this.leftPressed) {
                setMoveDirection(3);
            }
            if (this.rightPressed) {
                setMoveDirection(4);
            }
            // A held jump only triggers again once the player is neither rising nor in the air.
            if (this.jumpPressed && !this.player.isJumping() && !this.player.isAirborne()) {
                this.player.jump();
            }
        }
        if (!(this.levelFinished || this.paused)) {
            // Enemy spawning and horizontal movement happen only while some control is held.
            if (this.leftPressed || this.jumpPressed || this.rightPressed) {
                Vector3 cameraPosition = this.camera.position.cpy();
                Iterator it = this.enemySpawns.iterator();
                while (it.hasNext()) {
                    Point spawn = (Point) it.next();
                    // A spawn becomes an enemy when its pixel x is within the view, e.g. with
                    // camera x 400 the columns 0 to 20 (x 0 to 800) qualify; the random argument
                    // is 0 or 1.
                    if (((float) (spawn.x * 40)) >= cameraPosition.x - 400.0f && ((float) (spawn.x * 40)) <= cameraPosition.x + 400.0f) {
                        Enemy e = new Enemy(this.random.nextInt(2), spawn.visible);
                        e.setPosition(spawn.x * 40, ((this.mapHeight - spawn.y) - 1) * 40);
                        this.enemies.add(e);
                        it.remove();
                    }
                }
                // The 3 px margin matches the size of the step in tmpVector.
                boolean canMove = TileCollision.isClearBeside(this.player.isFacingLeft(), this.player.isFacingRight(), this.player.getX(), this.player.getY(), this.player.getWidth(), this.player.getHeight(), 3.0f);
                // The camera follows only while the player can move and stays near its center.
                boolean moveCamera = canMove;
                if (this.player.isFacingRight()) {
                    // Facing right, the camera stops once its right edge (x + 400) reaches the map
                    // width, e.g. at camera x 3600 on a 4000 px map; only the x part of this sum
                    // is compared.
                    if (new Vector3(400.0f, 240.0f, 0.0f).add(cameraPosition).x >= this.origin.x) {
                        moveCamera = false;
                    }
                    // The camera also stops when the player is more than half its width from the
                    // view center, so it only follows a centered player.
                    if (Math.abs(cameraPosition.x - this.player.getX()) > this.player.getWidth() / 2.0f) {
                        moveCamera = false;
                    }
                }
                if (this.player.isFacingLeft()) {
                    // Facing left, the camera stops once its left edge (x - 400) reaches 0.
                    if (new Vector3(-400.0f, -240.0f, 0.0f).add(cameraPosition).x <= 0.0f) {
                        moveCamera = false;
                    }
                    if (Math.abs(cameraPosition.x - this.player.getX()) > this.player.getWidth() / 2.0f) {
                        moveCamera = false;
                    }
                }
                if (moveCamera) {
                    // moveWorld does not move the three control images, so they are shifted here
                    // to stay fixed on screen.
                    moveWorld(this.tmpVector);
                    this.leftButton.translate(this.tmpVector.x, this.tmpVector.y);
                    this.rightButton.translate(this.tmpVector.x, this.tmpVector.y);
                    this.jumpButton.translate(this.tmpVector.x, this.tmpVector.y);
                    // The background moves by the step less scrollStep, so it drifts slower than
                    // the view: with a 1200 px background on a 4000 px map, scrollStep is 0.3 and
                    // a +3 step moves it 2.7. Over the 3200 px the camera can travel it drifts
                    // about 320 px, below the 400 px it has to spare.
                    if (this.tmpVector.x != 0.0f) {
                        if (this.player.isFacingRight()) {
                            this.backgroundX = (this.backgroundX + this.tmpVector.x) - this.scrollStep;
                        } else {
                            this.backgroundX = (this.backgroundX + this.tmpVector.x) + this.scrollStep;
                        }
                    }
                }
                // The player moves whenever its side is clear, with or without the camera, which
                // lets it walk off-center near the map edges.
                if (canMove) {
                    this.player.translate(this.tmpVector.x, this.tmpVector.y);
                }
            }
            // effectState is read once before the loop, so every enemy overlapping in the same
            // frame takes a life.
            if (this.player.effectState == 0) {
                Iterator it = this.enemies.iterator();
                while (it.hasNext()) {
                    Enemy curEn = (Enemy) it.next();
                    // The chained conditionals amount to an OR over eight sample points: 15 px
                    // inside the left and right edges at bottom, middle and top, plus two points
                    // half a width beyond the right inset at bottom and top.
                    boolean hitEnemy = (curEn.contains(this.player.getX() + 15.0f, this.player.getY()) || curEn.contains(this.player.getX() + 15.0f, this.player.getY() + (this.player.getHeight() / 2.0f)) || curEn.contains(this.player.getX() + 15.0f, this.player.getY() + this.player.getHeight())) ? true : curEn.contains((this.player.getX() + this.player.getWidth()) - 15.0f, this.player.getY()) || curEn.contains((this.player.getX() + this.player.getWidth()) - 15.0f, this.player.getY() + (this.player.getHeight() / 2.0f)) || curEn.contains((this.player.getX() + this.player.getWidth()) - 15.0f, this.player.getY() + this.player.getHeight()) ? true : curEn.contains(((this.player.getX() + this.player.getWidth()) - 15.0f) + (this.player.getWidth() / 2.0f), this.player.getY()) ? true : curEn.contains(((this.player.getX() + this.player.getWidth()) - 15.0f) + (this.player.getWidth() / 2.0f), this.player.getY() + this.player.getHeight());
                    if (hitEnemy) {
                        // Touching an enemy while in the air removes it from the drawn list
                        // instead of costing a life.
                        if (this.player.isAirborne()) {
                            it.remove();
                        } else {
                            this.lives--;
                            if (this.lives < 0) {
                                this.lives = 0;
                            }
                            // effectState 1 marks a hit with hearts left and 2 marks the last
                            // heart lost; either value skips this block on later frames until it
                            // is 0 again.
                            if (this.lives > 0) {
                                this.player.effectState = 1;
                            } else {
                                this.player.effectState = 2;
                            }
                        }
                    }
                }
            }
            this.player.updateAnimation();
            // At most one banana is collected per frame; it is removed from both the stage and the
            // coins list so the rating below can count what remains.
            Banana star = TileCollision.findHitActor(this.player.getX(), this.player.getY(), this.player.getWidth(), this.player.getHeight(), this.coins);
            if (star != null) {
                this.score++;
                SoundManager.instance.playEffect(2);
                getRoot().removeActor(star);
                this.coins.remove(star);
            }
            // Setting levelFinished stops this block on later frames, so the rating, unlock and
            // events happen once per attempt.
            if (TileCollision.isBeyondLimit(this.player.getX(), this.player.getWidth())) {
                this.levelFinished = true;
                // On levels 3, 6, 9 and so on the banner is shown unless the platform reports
                // ready; on every other level it is hidden.
                if ((this.levelIndex + 1) % 3 == 0) {
                    if (!MonkeyGame.instance.isPlatformReady()) {
                        MonkeyGame.instance.showBanner();
                    } else {
                        MonkeyGame.instance.hideBanner();
                    }
                } else {
                    MonkeyGame.instance.hideBanner();
                }
                SoundManager.instance.playEffect(4);
                MonkeyGame.instance.sendEvent("passlevel" + (this.levelIndex + 1));
                // Percent collected is 100 minus the floored percent remaining, e.g. 3 of 20 left
                // gives 15 and so 85; the rating stored in the slot is then 3 for 90 or more, 2
                // for 70 to 89 and 1 below 70.
                int collectedCoins = 100 - MathUtils.floor((((float) this.coins.size()) / ((float) this.coinSpawns.size())) * 100.0f);
                SlotTable.getInstance();
                SlotData slot = SlotTable.getSlot(this.levelIndex);
                if (collectedCoins >= 90) {
                    slot.setId(3);
                }
                if (collectedCoins >= 70 && collectedCoins < 90) {
                    slot.setId(2);
                }
                if (collectedCoins < 70) {
                    slot.setId(1);
                }
                SlotTable.getInstance();
                // The next level is unlocked before checking whether this was the last slot.
                SlotTable.unlock(this.levelIndex + 1);
                MonkeyGame.instance.initPlatform();
                int i = this.levelIndex;
                SlotTable.getInstance();
                // The last slot shows the win dialog; any other level shows the result panel with
                // the stored rating.
                if (i >= SlotTable.getSlots().length - 1) {
                    WinDialog.instance.toFront();
                    WinDialog.instance.show();
                } else {
                    ResultPanel.instance.stars = slot.getId();
                    ResultPanel.instance.toFront();
                    ResultPanel.instance.show();
                }
            }
            // The first check looks beside the player in the facing direction; the second looks
            // just below the feet, one pixel lower.
            if (TileCollision.touchesDeadlyTile(this.player.isFacingLeft(), this.player.isFacingRight(), false, this.player.getX(), this.player.getY(), this.player.getWidth(), this.player.getHeight())
                    || TileCollision.touchesDeadlyTile(false, false, true, this.player.getX(), this.player.getY() - 1.0f, this.player.getWidth(), this.player.getHeight())) {
                loseLife();
            }
            // Rising part of a jump: speed drops by gravity every frame.
            if (this.player.isJumping()) {
                Monkey monkey = this.player;
                monkey.elapsed += Gdx.graphics.getDeltaTime();
                // Each frame applies v*t - g*t*t/2 with t 0.2, i.e. v*0.2 - 0.196, then lowers v
                // by 1.96; a jumpSpeed of 20 rises 3.804 px and leaves 18.04. Steps are per frame
                // and are not scaled by frame time.
                this.velocityY = (this.player.jumpSpeed * this.timeStep) - ((((this.gravity * this.timeStep) * this.timeStep) / 2.0f));
                this.player.jumpSpeed -= this.gravity * this.timeStep;
                this.deltaY = this.velocityY;
                // The rise ends when the step is no longer positive (jumpSpeed at or below 0.98)
                // or the space above is blocked, and the fall branch below then runs in the same
                // frame.
                if (this.deltaY <= 0.0f || !TileCollision.isClearAbove(this.player.getX(), this.player.getY(), this.player.getWidth(), this.player.getHeight(), this.deltaY)) {
                    this.player.jumpSpeed = 0.0f;
                    this.player.setJumping(false);
                } else {
                    this.player.setJumping(true);
                    // Once the player is 400 or more above the view bottom, the view rises by the
                    // same step, keeping the player within the top 80 px of the 480 px view.
                    if (this.player.getY() - this.scrollY >= 400.0f) {
                        moveWorld(new Vector3(0.0f, this.deltaY, 0.0f));
                        this.scrollY += this.deltaY;
                        this.leftButton.setY(this.leftButton.getY() + this.deltaY);
                        this.rightButton.setY(this.rightButton.getY() + this.deltaY);
                        this.jumpButton.setY(this.jumpButton.getY() + this.deltaY);
                    }
                    this.player.setY(this.player.getY() + this.deltaY);
                }
            }
            // Falling: the step shrinks until it fits the free space below.
            if (!this.player.isJumping()) {
                // Speed grows by 1.96 each frame from 0, so a fall from rest steps 0.196 px, then
                // 0.588 px, and so on.
                this.velocityY = (this.player.jumpSpeed * this.timeStep) + (((this.gravity * this.timeStep) * this.timeStep) / 2.0f);
                this.player.jumpSpeed += this.gravity * this.timeStep;
                this.deltaY = this.velocityY;
                boolean isClearBelow = TileCollision.isClearBelow(this.player.getX(), this.player.getY(), this.player.getWidth(), this.deltaY);
                // A blocked step drops 1 px at a time while above 1, e.g. 5.3 tries 4.3, 3.3, 2.3,
                // 1.3, 0.3; if still blocked the player counts as landed.
                while (!isClearBelow && this.deltaY > 1.0f) {
                    this.deltaY -= 1.0f;
                    isClearBelow = TileCollision.isClearBelow(this.player.getX(), this.player.getY(), this.player.getWidth(), this.deltaY);
                }
                if (isClearBelow) {
                    this.player.setAirborne(true);
                    // The view follows downward only when the player is above 400 and more than
                    // 200 above the view bottom.
                    if (this.player.getY() > 400.0f) {
                        if (this.player.getY() - this.scrollY > 200.0f) {
                            if (this.scrollY - this.deltaY >= 0.0f) {
                                moveWorld(new Vector3(0.0f, -this.deltaY, 0.0f));
                                this.scrollY -= this.deltaY;
                                this.leftButton.setY(this.leftButton.getY() - this.deltaY);
                                this.rightButton.setY(this.rightButton.getY() - this.deltaY);
                                this.jumpButton.setY(this.jumpButton.getY() - this.deltaY);
                            } else {
                                Vector3 actorPosition = this.camera.position.cpy();
                                this.scrollY = 0.0f;
                                this.leftButton.setY(20.0f);
                                this.rightButton.setY(20.0f);
                                this.jumpButton.setY(20.0f);
                                moveWorld(new Vector3(0.0f, 240.0f - actorPosition.y, 0.0f));
                            }
                        }
                    }
                    this.player.setY(this.player.getY() - this.deltaY);
                } else {
                    // Landing clears the jump state; this branch runs on every frame the player
                    // stands on ground.
                    this.velocityY = 0.0f;
                    this.player.jumpSpeed = 0.0f;
                    this.player.jumpCount = 0;
                    this.player.elapsed = 0.0f;
                    this.player.setAirborne(false);
                    this.player.stopMoving(this.leftPressed || this.rightPressed || this.jumpPressed);
                }
            }
        }
        this.mapRenderer.setView(this.camera);
        this.mapRenderer.render();
        batch.begin();
        // Enemies are not stage actors, so they are drawn here on top of the map, and only those
        // still in the list appear.
        for (int i = 0; i < this.enemies.size(); i++) {
            this.enemies.get(i).draw(batch);
        }
        batch.end();
        batch.begin();
        batch.draw(this.topLeftHud, cameraLeft, 400.0f + cameraBottom);
        // Hearts sit at x 25, 50 and 75 for one, two and three lives.
        if (this.lives > 0) {
            batch.draw(this.heartIcon, 25.0f + cameraLeft, 448.0f + cameraBottom);
        }
        if (this.lives >= 2) {
            batch.draw(this.heartIcon, 50.0f + cameraLeft, 448.0f + cameraBottom);
        }
        if (this.lives >= 3) {
            batch.draw(this.heartIcon, 75.0f + cameraLeft, 448.0f + cameraBottom);
        }
        batch.end();
        if (!this.paused && !this.levelFinished) {
            // The clock runs only during play; when it reaches 0 the attempt ends, and this frame
            // skips the clock digits and draws only score and level.
            this.timeLeft -= Gdx.graphics.getDeltaTime();
            if (this.timeLeft <= 0.0f) {
                loseLife();
                drawScore(cameraLeft, cameraBottom);
                drawLevelInfo(cameraLeft, cameraBottom);
                return;
            }
        }
        // The clock shows minutes as one big digit, so it needs timeLeft below 600; 75.4 s shows
        // 1, the timer icon, then 1 and 5.
        int minutes = (int) (this.timeLeft / 60.0f);
        int seconds = (int) (this.timeLeft % 60.0f);
        SpriteBatch spriteBatch = getSpriteBatch();
        spriteBatch.begin();
        spriteBatch.draw(this.bigDigits[minutes], 110.0f + cameraLeft, 445.0f + cameraBottom);
        spriteBatch.draw(this.timerIcon, 127.0f + cameraLeft, 445.0f + cameraBottom);
        spriteBatch.draw(this.bigDigits[seconds / 10], 137.0f + cameraLeft, 445.0f + cameraBottom);
        spriteBatch.draw(this.bigDigits[seconds % 10], 153.0f + cameraLeft, 445.0f + cameraBottom);
        // The hurry image appears while 13 to 15 s remain and again while 3 to 7 s remain.
        if (this.timeLeft <= 15.0f && this.timeLeft >= 13.0f) {
            spriteBatch.draw(this.hurryIcon, 210.0f + cameraLeft, 210.0f + cameraBottom);
        }
        if (this.timeLeft <= 7.0f && this.timeLeft >= 3.0f) {
            spriteBatch.draw(this.hurryIcon, 210.0f + cameraLeft, 210.0f + cameraBottom);
        }
        spriteBatch.end();
        drawScore(cameraLeft, cameraBottom);
        drawLevelInfo(cameraLeft, cameraBottom);
    }

    /**
     * Shifts the camera and every HUD item that must stay fixed on screen, apart from the three
     * control images, which callers move themselves.
     */
    private void moveWorld(Vector3 deltaCamera) {
        this.camera.position.add(deltaCamera);
        this.pauseButton.translate(deltaCamera.x, deltaCamera.y);
        this.soundButton.translate(deltaCamera.x, deltaCamera.y);
        TryAgainDialog.instance.translate(deltaCamera.x, deltaCamera.y);
        PauseDialog.instance.translate(deltaCamera.x, deltaCamera.y);
        ResultPanel.instance.translate(deltaCamera.x, deltaCamera.y);
        WinDialog.instance.translate(deltaCamera.x, deltaCamera.y);
    }

    /**
     * True only when none of the four dialogs is visible; input handlers use it to ignore play
     * controls under a dialog.
     */
    private static boolean isOverlayHidden() {
        return (ResultPanel.instance.isVisible() || TryAgainDialog.instance.isVisible() || PauseDialog.instance.isVisible() || WinDialog.instance.isVisible()) ? false : true;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Presses count only with no dialog open and at least one life; the touch is converted to
        // stage coordinates and tested against each control's inclusive bounds.
        if (isOverlayHidden() && this.lives > 0) {
            Vector2 v = new Vector2();
            v.set(x, y);
            v.set(screenToStageCoordinates(v));
            int ix = (int) v.x;
            int iy = (int) v.y;
            if (ix >= this.leftButton.getX() && ix <= this.leftButton.getX() + this.leftButton.getWidth() && iy >= this.leftButton.getY() && iy <= this.leftButton.getY() + this.leftButton.getHeight()) {
                this.leftPressed = true;
                setMoveDirection(3);
            }
            if (ix >= this.rightButton.getX() && ix <= this.rightButton.getX() + this.rightButton.getWidth() && iy >= this.rightButton.getY() && iy <= this.rightButton.getY() + this.rightButton.getHeight()) {
                this.rightPressed = true;
                setMoveDirection(4);
            }
            if (ix >= this.jumpButton.getX() && ix <= this.jumpButton.getX() + this.jumpButton.getWidth() && iy >= this.jumpButton.getY() && iy <= this.jumpButton.getY() + this.jumpButton.getHeight()) {
                // A jump starts at once on press; the held flag lets renderFrame repeat it after
                // landing.
                this.player.jump();
                this.jumpPressed = true;
            }
        }
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // Releases the control under the lifted touch; releases are accepted even with no lives
        // left.
        if (isOverlayHidden()) {
            Vector2 v = new Vector2();
            v.set(x, y);
            v.set(screenToStageCoordinates(v));
            int ix = (int) v.x;
            int iy = (int) v.y;
            if (ix >= this.leftButton.getX() && ix <= this.leftButton.getX() + this.leftButton.getWidth() && iy >= this.leftButton.getY() && iy <= this.leftButton.getY() + this.leftButton.getHeight()) {
                this.leftPressed = false;
            }
            if (ix >= this.rightButton.getX() && ix <= this.rightButton.getX() + this.rightButton.getWidth() && iy >= this.rightButton.getY() && iy <= this.rightButton.getY() + this.rightButton.getHeight()) {
                this.rightPressed = false;
            }
            if (ix >= this.jumpButton.getX() && ix <= this.jumpButton.getX() + this.jumpButton.getWidth() && iy >= this.jumpButton.getY() && iy <= this.jumpButton.getY() + this.jumpButton.getHeight()) {
                this.jumpPressed = false;
            }
            // Movement stops only when neither direction is still held.
            if (!this.leftPressed && !this.rightPressed) {
                setMoveDirection(1);
            }
            this.player.stopRunAnimation();
        }
        return false;
    }

    // 1 stops, 3 moves left, 4 moves right.
    private void setMoveDirection(int direction) {
        switch (direction) {
            case 1:
                this.tmpVector.set(0.0f, 0.0f, 0.0f);
                return;
            case 3:
                this.player.startRunAnimation();
                if (this.player.isFacingRight()) {
                    this.player.turnAround();
                }
                this.tmpVector.set(-3.0f, 0.0f, 0.0f);
                return;
            case 4:
                this.player.startRunAnimation();
                if (this.player.isFacingLeft()) {
                    this.player.turnAround();
                }
                this.tmpVector.set(3.0f, 0.0f, 0.0f);
                return;
            default:
                return;
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        // The parent stage sees every key first; arrow keys act only with no dialog open and lives
        // left.
        super.keyDown(keycode);
        if (isOverlayHidden() && this.lives > 0) {
            if (keycode == Keys.UP) {
                this.player.jump();
                this.jumpPressed = true;
            }
            if (keycode == Keys.LEFT) {
                setMoveDirection(3);
                this.leftPressed = true;
            }
            if (keycode == Keys.RIGHT) {
                setMoveDirection(4);
                this.rightPressed = true;
            }
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Releasing either arrow zeroes the step even if the other is still held; that held
        // direction resumes when renderFrame reapplies held controls within 0.2 s.
        if (isOverlayHidden()) {
            if (keycode == Keys.UP) {
                this.jumpPressed = false;
            }
            if (keycode == Keys.LEFT) {
                setMoveDirection(1);
                this.leftPressed = false;
            }
            if (keycode == Keys.RIGHT) {
                setMoveDirection(1);
                this.rightPressed = false;
            }
            this.player.stopRunAnimation();
            if (!this.leftPressed && !this.rightPressed) {
                setMoveDirection(1);
            }
        }
        return false;
    }

    @Override
    public final void onClick(Pressable actor) {
        // Pausing stops the update and enemies, then shows the pause dialog, whose resume path is
        // expected to call resumeGame.
        if (actor == this.pauseButton) {
            pauseGame();
            PauseDialog.instance.show();
        }
        if (actor == this.soundButton) {
            // Turning sound back on also restarts the music; the button then shows the image for
            // the next toggle, and ads are requested after every toggle.
            if (SoundManager.isSoundEnabled()) {
                SoundManager.instance.setSoundEnabled(false);
                this.soundButton.setRegion(this.soundOnIcon);
            } else {
                SoundManager.instance.setSoundEnabled(true);
                SoundManager.instance.playMusic();
                this.soundButton.setRegion(this.soundOffIcon);
            }
            MonkeyGame.instance.showAds();
        }
    }
}
