/*
 * Shows the "banana" region from the shared TextureManager at the actor's position, with a fixed
 * 40 by 40 actor size; act only passes time on to Actor.
 */
package com.beldenia.jungle.monkey.saga.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.beldenia.jungle.monkey.saga.TextureManager;

public final class Banana extends Actor {
	private TextureRegion bananaRegion;

	public Banana() {
		TextureManager textureManager = TextureManager.getInstance();
		bananaRegion = textureManager.getRegion("banana");
		setSize(40, 40);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(SpriteBatch spriteBatch, float parentAlpha) {
		super.draw(spriteBatch, parentAlpha);
		// The region is drawn at its own pixel size, so the 40 by 40 size set in the constructor
		// does not scale it.
		spriteBatch.draw(bananaRegion, getX(), getY());
	}
}
