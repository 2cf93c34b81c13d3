package com.beldenia.jungle.monkey.saga.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;

/**
 * Common base of the game's screens; render clears the screen, the rest does nothing.
 */
public abstract class BaseScreen implements Screen {

	@Override
	public void render(float delta) {
		// Clears to opaque black. A subclass that overrides render calls this first to keep the
		// clear.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
