/*
 * createInstance loads the music and effects once and keeps them in the static instance until
 * dispose clears it, so the next createInstance loads them again. The on/off switch is static and
 * outlives the instance.
 */
package com.beldenia.jungle.monkey.saga;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * The music and the four effects (1 jump, 2 banana, 3 life lost, 4 level passed), behind one
 * sound switch shared by all screens.
 */
public final class SoundManager {
	public static SoundManager instance;
	private static boolean soundEnabled = true;
	private Music music;
	private Sound[] effects = new Sound[4];

	private SoundManager() {
		music = Gdx.audio.newMusic(Gdx.files.internal("sounds/music.wav"));
		music.setLooping(true);
		for (int i = 0; i < effects.length; i++) {
			effects[i] = Gdx.audio.newSound(Gdx.files.internal("sounds/effect" + (i + 1) + ".wav"));
		}
	}

	public static void createInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
	}

	public static boolean isSoundEnabled() {
		return soundEnabled;
	}

	public void setSoundEnabled(boolean enabled) {
		soundEnabled = enabled;
		if (!enabled) {
			// Turning sound off stops the music, but turning it on does not restart it, so callers
			// call playMusic afterwards.
			music.stop();
		}
	}

	public void playMusic() {
		if (soundEnabled && !music.isPlaying()) {
			music.play();
		}
	}

	public void playEffect(int effect) {
		if (soundEnabled) {
			// effect is 1-based: playEffect(2) plays effects[1], loaded from sounds/effect2.wav.
			effects[effect - 1].play();
		}
	}

	public void dispose() {
		music.dispose();
		for (Sound effect : effects) {
			effect.dispose();
		}
		instance = null;
	}
}
