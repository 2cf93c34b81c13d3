/*
 * Level-select button that draws an icon tinted by the actor's colour and, for unlocked levels,
 * the one-based level number built from the digit regions "l0" to "l9". press darkens the tint to
 * 0.8. release restores it to white and then reports the click to the listener. The locked state
 * is read once from SlotTable at construction, so later unlocks are not seen by an existing
 * button.
 */
package com.beldenia.jungle.monkey.saga.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.beldenia.jungle.monkey.saga.TextureManager;
import com.beldenia.jungle.monkey.saga.ui.ButtonListener;
import com.beldenia.jungle.monkey.saga.ui.Pressable;
import com.beldenia.jungle.monkey.saga.data.SlotTable;

public final class LevelButton extends Actor implements Pressable {
	private TextureRegion icon;
	private TextureRegion[] digits = new TextureRegion[10];
	private ButtonListener listener;
	private int level;
	private boolean locked;

	public LevelButton(TextureRegion icon, int level) {
		this.level = level;
		locked = SlotTable.getInstance().isLocked(level);
		this.icon = icon;
		setSize(Math.abs(icon.getRegionWidth()),
				Math.abs(icon.getRegionHeight()));

		for (int i = 0; i < 10; i++) {
			digits[i] = TextureManager.getInstance().getRegion("l" + i);
		}
	}

	@Override
	public String getName() {
		// The name is the zero-based level index, while draw shows level + 1.
		return "" + level;
	}

	@Override
	public void press() {
		Color color = getColor();
		color.r = 0.8f;
		color.g = 0.8f;
		color.b = 0.8f;
	}

	@Override
	public void release() {
		Color color = getColor();
		color.r = 1.0f;
		color.g = 1.0f;
		color.b = 1.0f;

		if (listener != null) {
			listener.onClick(this);
		}
	}

	public void setListener(ButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public void draw(SpriteBatch spriteBatch, float parentAlpha) {
		Color color = getColor();
		Color oldColor = spriteBatch.getColor();
		// Parent alpha is folded into the batch colour, and the old colour is put back at the end
		// so later sprites are not tinted.
		spriteBatch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		float x = getX();
		float y = getY();
		float scaleX = getScaleX();
		float scaleY = getScaleY();

		if (icon != null) {
			float rotation = getRotation();
			if (scaleX == 1 && scaleY == 1 && rotation == 0) {
				spriteBatch.draw(icon, x, y, getWidth(), getHeight());
			} else {
				spriteBatch.draw(icon, x, y, getOriginX(), getOriginY(),
						getWidth(), getHeight(), scaleX, scaleY, rotation);
			}
		}

		if (!locked) {
			// From index 9 up, two digits are drawn: level 14 shows 15 as digits[1] at +24 and
			// digits[5] at +50, and lower indexes show one digit at +35; the tens index (level +
			// 1) / 10 stays below 10 only for level up to 98.
			if (level >= 9) {
				spriteBatch.draw(digits[(level + 1) / 10], getX() + 24,
						getY() + 44);
				spriteBatch.draw(digits[(level + 1) % 10], getX() + 50,
						getY() + 44);
			} else {
				spriteBatch.draw(digits[(level + 1) % 10], getX() + 35,
						getY() + 44);
			}
		}

		spriteBatch.setColor(oldColor);
	}
}
