/*
 * Draws the "logotitle" region from the shared TextureManager at the actor's position and its
 * natural pixel size; the actor's own size is never set here.
 */
package com.beldenia.jungle.monkey.saga.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.beldenia.jungle.monkey.saga.TextureManager;

public final class Logo extends Actor {
	private TextureRegion logo;

	public Logo() {
		logo = TextureManager.getInstance().getRegion("logotitle");
	}

	@Override
	public void draw(SpriteBatch spriteBatch, float parentAlpha) {
		super.draw(spriteBatch, parentAlpha);
		spriteBatch.draw(logo, getX(), getY());
	}
}
