/*
 * Player character sprite that holds facing, jump and run-animation state which callers drive, and
 * picks one region each frame to draw. startRunAnimation, updateAnimation and stopRunAnimation
 * step a four-frame loop. jump and setAirborne switch to the jump region, and stopMoving shows the
 * stop region. effectState chooses how draw renders the region; for the fall it also moves the
 * actor down until the shared TryAgainDialog is shown.
 */
package com.beldenia.jungle.monkey.saga.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.beldenia.jungle.monkey.saga.SoundManager;
import com.beldenia.jungle.monkey.saga.TextureManager;
import com.beldenia.jungle.monkey.saga.level.LevelScreen;

public final class Monkey extends Actor {
	private boolean facingRight = true;
	private TextureRegion[] frames;
	private Animation runAnimation;
	private float frameHeight;
	private float frameWidth;
	private TextureRegion currentRegion;
	private boolean jumping = false;
	private boolean airborne = false;
	public int jumpCount = 0;
	public float jumpSpeed;
	public float elapsed = 0.0f;
	private float animTime = 0.0f;
	private boolean idle = true;
	private TextureRegion jumpRegion;
	private TextureRegion stopRegion;
	// 0 = none, 1 = blinking, 2 = falling off the screen
	public int effectState = 0;
	private int effectFrames = 0;
	private int blinkCount = 0;
	public boolean finished = false;

	public Monkey(LevelScreen monkeyScreen) {

		frames = new TextureRegion[4];
		for (int i = 0; i < 4; i++) {
			frames[i] = TextureManager.getInstance().getRegion(
					"monkey" + (i + 1));
		}

		TextureManager textureManager = TextureManager.getInstance();
		jumpRegion = textureManager.getRegion("monkeyjump");
		stopRegion = textureManager.getRegion("monkeystop");

		currentRegion = frames[0];
		// Each frame lasts 0.05 seconds, so one looped run cycle takes 0.2 seconds.
		runAnimation = new Animation(0.05f, frames);
		frameWidth = 40;
		frameHeight = 50;
		setOrigin(frameWidth / 2, frameHeight / 2);
		setSize(frameWidth, frameHeight);
	}

	public void turnAround() {
		facingRight = !facingRight;
		for (int i = 0; i < 4; i++) {
			// Flipping changes the region objects themselves, so the run, jump and stop regions
			// are all flipped together to stay in step with facingRight.
			frames[i].flip(true, false);
		}
		jumpRegion.flip(true, false);
		stopRegion.flip(true, false);
	}

	public boolean isFacingRight() {
		return facingRight;
	}

	public boolean isFacingLeft() {
		return !facingRight;
	}

	public boolean isJumping() {
		return jumping;
	}

	public void setJumping(boolean jumping) {
		this.jumping = jumping;
	}

	public boolean isAirborne() {
		return airborne;
	}

	public void startRunAnimation() {
		// Ignored while jumping or airborne, so a run frame never replaces the jump region
		// mid-air.
		if (!jumping && !airborne) {
			idle = false;
			animTime = 0.0F;
			currentRegion = frames[0];
		}
	}

	public void stopRunAnimation() {
		idle = true;
	}

	public void updateAnimation() {
		float deltaTime = Gdx.graphics.getDeltaTime();
		if (!idle) {
			animTime += deltaTime;
			// Looping key frame: at animTime 0.12 the index is (int)(0.12 / 0.05) % 4 = 2, the
			// third frame.
			currentRegion = runAnimation.getKeyFrame(animTime, true);
		}
	}

	public void setAirborne(boolean airborne) {
		this.airborne = airborne;

		if (airborne) {
			currentRegion = jumpRegion;
		}
	}

	public void jump() {
		idle = true;
		currentRegion = jumpRegion;

		// Allows a jump only while jumpCount is 0 or 1 and elapsed is at most 0.3; both fields are
		// public and this class never resets them.
		if ((jumpCount <= 1) && !(elapsed > 0.3)) {
			jumpCount++;
			jumpSpeed = 55f;
			jumping = true;
			SoundManager.instance.playEffect(1);
		}
	}

	public void stopMoving(boolean pressingKey) {
		if (idle) {
			currentRegion = stopRegion;
			if (pressingKey) {
				startRunAnimation();
			}
		}
	}

	@Override
	public void draw(SpriteBatch spriteBatch, float parentAlpha) {
		super.draw(spriteBatch, parentAlpha);

		if (effectState == 1) {
			effectFrames++;

			// A blink cycle is 14 draw calls: calls 1 to 7 draw at full opacity and 8 to 14 at
			// half. Call 7 of each cycle counts a blink, so the eighth blink ends the effect on
			// call 105.
			if (effectFrames <= 7) {
				if (effectFrames == 7) {
					blinkCount++;
				}
				spriteBatch.draw(currentRegion, getX(), getY() - 5, 53, 64);
			}

			if (effectFrames > 7) {
				if (effectFrames == 14) {
					effectFrames = 0;
				}
				Color color = spriteBatch.getColor();
				color.a = 0.5f;
				spriteBatch.setColor(color);
				spriteBatch.draw(currentRegion, getX(), getY() - 5, 53, 64);
				// The batch colour object is changed in place, so alpha goes back to 1 or every
				// later sprite would draw half transparent.
				color.a = 1;
				spriteBatch.setColor(color);
			}

			if (blinkCount == 8) {
				effectState = 0;
				effectFrames = 0;
				blinkCount = 0;
			}

		} else if (effectState == 2) {
			effectFrames++;
			// Falls 6 units per draw call; starting at y 200 it passes -100 on the 51st call.
			setY(getY() - 6);
			spriteBatch.draw(currentRegion, getX(), getY(), 53, 64);
			if (getY() < -100) {
				effectState = 0;
				effectFrames = 0;
				TryAgainDialog.instance.toFront();
				TryAgainDialog.instance.show();
			}
		} else {
			spriteBatch.draw(currentRegion, getX(), getY() - 5, 53, 64);
		}
	}

}
