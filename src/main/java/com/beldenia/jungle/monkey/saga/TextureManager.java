package com.beldenia.jungle.monkey.saga;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.File;

/**
 * Holds the game's one texture atlas and loads the ad images that the platform has cached.
 */
public final class TextureManager {
	private static TextureManager instance;
	private TextureAtlas atlas;

	private TextureManager() {
		// The atlas is loaded once, on the first getInstance.
		atlas = new TextureAtlas(Gdx.files.internal("images/game.atlas"));
	}

	public static TextureManager getInstance() {
		if (instance == null) {
			instance = new TextureManager();
		}
		return instance;
	}

	/** The atlas's own region, shared by every caller. */
	public TextureRegion getRegion(String name) {
		return atlas.findRegion(name);
	}

	/** The full ad image of that package, or null when none is cached. */
	public static TextureRegion loadRegion(String name) {
		Texture texture = loadAdTexture(name, AdKind.fullAdType);
		return texture == null ? null : new TextureRegion(texture);
	}

	/** The 72x72 icon ad image of that package, or null when none is cached. */
	public static TextureRegion loadRegion72(String name) {
		Texture texture = loadAdTexture(name, AdKind.iconAdType);
		// Only the top-left 72x72 of the image is used, whatever the image's size.
		return texture == null ? null : new TextureRegion(texture, 72, 72);
	}

	private static Texture loadAdTexture(String name, int adType) {
		// MonkeyGame must already be built, since the path comes from its bridge.
		String path = MonkeyGame.instance.getAdPath(name, adType);
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		// Each call makes a new Texture that the atlas does not hold, so the caller has to dispose
		// it.
		return new Texture(Gdx.files.absolute(path));
	}
}
