/*
 * start skips the test unless the JVM runs on x86_64, then loads the natives and fills every Gdx
 * field with a proxy built by proxy(). Real desktop file handles do the reading. Each proxy
 * answers its calls through a handler, and zero() turns null answers into a primitive zero. The
 * game is created last, so it sees only these proxies. After start, the tests render frames with
 * frames and drive the captured input processor through tap, touch and key. They find actors on
 * the current stage with find and read private fields with field.
 */
package com.beldenia.jungle.monkey.saga;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the game without a window for the *ScreenTest tests: libGDX's desktop natives and files,
 * the GL, graphics, input and audio answered by proxies, and a platform bridge that records what
 * the game asks. Every call of interest lands in {@link #calls}.
 */
public final class Headless {
    /**
     * Shared by all tests. start clears it, and tests clear it again to check only later calls.
     * Entries look like "file map/level2.tmx", "play sounds/music.wav" or "hideAd".
     */
    public static final List<String> calls = new ArrayList<String>();
    /**
     * The processor the current screen passed to setInputProcessor. tap, touch and key feed their
     * events straight to it.
     */
    public static InputProcessor input;
    /** What the bridge answers: ad names (icon 1-3, full) and the folder of ad images. */
    public static String[] adNames = {"", "", "", ""};
    /**
     * In the default folder no ad file exists, so isAdCached answers false and TextureManager's
     * loaders return null.
     */
    public static String adFolder = "/nonexistent";
    public static int orientation = 0;
    public static MonkeyGame game;
    /** When set, every level loads this map instead of its own. */
    public static String map;

    private Headless() {
    }

    public static MonkeyGame start() {
        String arch = System.getProperty("os.arch");
        // assumeTrue marks the test as skipped, not failed, on other architectures. JVMs report
        // x86_64 as either amd64 or x86_64.
        assumeTrue("libGDX 0.9.9 ships its desktop natives for x86_64 only (run with -Djvm=an x86_64 java)",
                arch.equals("amd64") || arch.equals("x86_64"));
        GdxNativesLoader.load();
        // The fields are static, so they are reset for each test.
        calls.clear();
        input = null;
        // The GL gets no handler, so every GL call does nothing and returns zero or null.
        Gdx.gl = Gdx.gl10 = proxy(GL10.class, null);
        // An 800x480 screen at a fixed 60 frames per second. Other queries answer zero, false or
        // null.
        Gdx.graphics = proxy(Graphics.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getWidth": return 800;
                case "getHeight": return 480;
                case "getDeltaTime": return 1 / 60f;
                case "getGL10": case "getGLCommon": return Gdx.gl10;
                default: return null;
            }
        });
        Gdx.app = proxy(Application.class, (p, m, a) -> {
            if (m.getName().equals("exit")) {
                calls.add("app exit");
            }
            return m.getName().equals("getType") ? Application.ApplicationType.Desktop : null;
        });
        // The processor is captured here, so getInputProcessor and the helpers all return the same
        // one.
        Gdx.input = proxy(Input.class, (p, m, a) -> {
            if (m.getName().equals("setInputProcessor")) {
                input = (InputProcessor) a[0];
            }
            return m.getName().equals("getInputProcessor") ? input : null;
        });
        Files files = new LwjglFiles();
        Gdx.files = proxy(Files.class, (p, m, a) -> {
            if (m.getName().equals("internal")) {
                calls.add("file " + a[0]);
                // When map is set, every level map is redirected: "map/level2.tmx" is read from
                // "map/test.tmx".
                if (map != null && ((String) a[0]).startsWith("map/level")) {
                    return files.internal(map);
                }
            }
            try {
                return m.invoke(files, a);
            } catch (InvocationTargetException e) {
                // Rethrows the cause, so the test sees the exception the real Files threw and not
                // InvocationTargetException.
                throw e.getCause();
            }
        });
        Gdx.audio = proxy(Audio.class, (p, m, a) -> {
            // a[0] is the file handle. Its string form names the sound in the call records, as in
            // "play sounds/effect1.wav".
            String name = String.valueOf(a[0]);
            // A one-element array lets the lambda change the state. It makes isPlaying true after
            // play and false after stop, which SoundManager.playMusic checks.
            boolean[] playing = {false};
            if (m.getName().equals("newMusic")) {
                return proxy(Music.class, (p2, m2, a2) -> {
                    if (m2.getName().equals("play") || m2.getName().equals("stop")) {
                        playing[0] = m2.getName().equals("play");
                        calls.add(m2.getName() + " " + name);
                    }
                    return m2.getName().equals("isPlaying") ? playing[0] : null;
                });
            }
            return proxy(Sound.class, (p2, m2, a2) -> {
                if (m2.getName().equals("play")) {
                    calls.add("play " + name);
                }
                return null;
            });
        });
        // Makes SoundManager.createInstance load through the new audio proxy instead of keeping
        // the previous test's instance.
        SoundManager.instance = null;
        game = new MonkeyGame(proxy(PlatformBridge.class, (p, m, a) -> {
            // A call with arguments is recorded with them, as in "getAdPath [pkg, 1]". A call
            // without arguments is recorded by name only.
            calls.add(m.getName() + (a == null ? "" : " " + Arrays.toString(a)));
            switch (m.getName()) {
                case "getIconAd1": return adNames[0];
                case "getIconAd2": return adNames[1];
                case "getIconAd3": return adNames[2];
                case "getFullAd": return adNames[3];
                case "getLaunchCount": return 1;
                case "getScreenOrientation": return orientation;
                // Returns the default passed in, so every flag keeps the game's default.
                case "getFlag": return a[1];
                // getAdPath("pkg", AdKind.fullAdType) gives "/nonexistent/pkg_full.png". Other
                // types drop "_full".
                case "getAdPath": return adFolder + "/" + a[0] + (((Integer) a[1]) == AdKind.fullAdType ? "_full" : "") + ".png";
                // Counts as cached when the full image exists, whatever type is asked.
                case "isAdCached": return new java.io.File(adFolder + "/" + a[0] + "_full.png").isFile();
                default: return null;
            }
        }));
        // create opens the splash screen, and the tests then render frames to move past it.
        game.create();
        return game;
    }

    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            // Object methods are answered here, so proxies can be compared and printed: equals is
            // identity, hashCode is 0, and toString is the interface name.
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 0 : type.getName();
            }
            Object result = handler == null ? null : handler.invoke(p, m, a);
            // Returning null for a primitive return type from a proxy would throw, so such calls
            // get that type's zero.
            return result != null ? result : zero(m.getReturnType());
        });
    }

    private static Object zero(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        if (type == double.class) return 0d;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        if (type == char.class) return (char) 0;
        return null;
    }

    /** Renders n frames of 1/60 s. */
    public static void frames(int n) {
        for (int i = 0; i < n; i++) {
            game.render();
        }
    }

    /** The stage of the current screen, as its input multiplexer holds it. */
    public static Stage stage() {
        // Index 1 relies on the screen adding its stage as the second processor of its
        // multiplexer.
        return (Stage) ((InputMultiplexer) input).getProcessors().get(1);
    }

    /** The first actor of the current stage named so, searched through its groups. */
    public static Actor find(String name) {
        return find(stage().getRoot(), name);
    }

    private static Actor find(Group group, String name) {
        for (Actor actor : group.getChildren()) {
            // Hidden actors and everything under them are skipped, so a hidden dialog's buttons
            // can be neither found nor tapped.
            if (!actor.isVisible()) {
                continue;
            }
            if (name.equals(actor.getName())) {
                return actor;
            }
            if (actor instanceof Group) {
                Actor found = find((Group) actor, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Touches the middle of the named actor down and up, as a finger would. */
    /** Taps the screen's sound button twice: the music stops, then plays again. */
    public static void tapSoundOffAndOn() {
        tap("btnSound");
        assertFalse(SoundManager.isSoundEnabled());
        assertTrue(calls.contains("stop sounds/music.wav"));
        // Cleared so that the second check sees only the new play, not the music that was already
        // playing.
        calls.clear();
        tap("btnSound");
        assertTrue(SoundManager.isSoundEnabled());
        assertTrue(calls.contains("play sounds/music.wav"));
    }

    public static void tap(String name) {
        Actor actor = find(name);
        if (actor == null) {
            throw new AssertionError("no actor " + name + " on the stage");
        }
        // Takes the actor's center in stage coordinates, and touch converts that point to screen
        // coordinates.
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        touch(at.x, at.y);
    }

    /** Touches the stage point down and up. */
    public static void touch(float x, float y) {
        Vector2 screen = stage().stageToScreenCoordinates(new Vector2(x, y));
        InputProcessor processor = input;
        // Pointer 0 and button 0 act as one finger. Down and up arrive with no frame rendered
        // between them.
        processor.touchDown((int) screen.x, (int) screen.y, 0, 0);
        processor.touchUp((int) screen.x, (int) screen.y, 0, 0);
    }

    public static void key(int keyCode) {
        InputProcessor processor = input;
        processor.keyDown(keyCode);
        processor.keyUp(keyCode);
    }

    public static Object field(Object owner, String name) throws Exception {
        // Walks up the superclasses, so private fields declared in a base class can be read. The
        // loop ends by returning or by rethrowing at the top class.
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }
}
