/*
 * Draws a ball marker at the actor's position, choosing between the "ballsel" and "ballunsel"
 * regions by a flag that callers set through setSelected. Both regions are fetched once from the
 * shared TextureManager in the constructor, and the selected region is drawn shifted 12 units left
 * and 12 units down.
 */
package com.beldenia.jungle.monkey.saga.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.beldenia.jungle.monkey.saga.TextureManager;

public final class BallSelector extends Actor {
	private TextureRegion selectedRegion;
	private TextureRegion unselectedRegion;
	private boolean selected = false;

	public BallSelector() {
		TextureManager textureManager = TextureManager.getInstance();
		selectedRegion = textureManager.getRegion("ballsel");
		unselectedRegion = textureManager.getRegion("ballunsel");
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public void draw(SpriteBatch spriteBatch, float parentAlpha) {
		super.draw(spriteBatch, parentAlpha);

		if (selected) {
			spriteBatch.draw(selectedRegion, getX() - 12, getY() - 12);
		} else {
			spriteBatch.draw(unselectedRegion, getX(), getY());
		}
	}
}
