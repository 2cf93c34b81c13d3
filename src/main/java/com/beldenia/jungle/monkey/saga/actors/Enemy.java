/*
 * Moves and draws one patrolling enemy, with all movement done inside draw. Each walking or
 * falling draw uses TileCollision to probe the ground ahead and the space below. It turns the
 * enemy at gaps it may not take, at deadly tiles and at walls, and applies gravity while there is
 * room below. It then steps the enemy 1.5 units sideways and draws it. The moveStep field is
 * shared: a fall step worked out in one draw becomes the ground-probe step in the next.
 */
package com.beldenia.jungle.monkey.saga.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.beldenia.jungle.monkey.saga.TextureManager;
import com.beldenia.jungle.monkey.saga.TileCollision;

public final class Enemy {
	private int state;
	private boolean canFall;
	private float x, y, verticalSpeed;
	private int width, height;
	private int paddingX, paddingY;
	/**
	 * Holds the left, right, bottom and top edges, inset from the 80x80 sprite; x=100, y=50 gives
	 * 112, 168, 50, 100.
	 */
	private float[] hitBox;
	private Animation walkAnimation;
	private float stateTime;
	private TextureRegion[] frames;
	private boolean facingLeft;
	private float timeStep, moveStep, fallDistance, gravity;
	private TextureRegion frame;
	
	public Enemy(int enemyType, boolean canFall) {
		width = 80;
		height = 80;
		x = 0;
		y = 0;
		paddingX = 12;
		paddingY = 30;
		hitBox = new float[4];
		facingLeft = false;
		frames = new TextureRegion[6];
		stateTime = 0;
		state = STATE_WALKING;
		this.canFall = canFall;
		moveStep = MOVE_STEP;
		fallDistance = 0;
		timeStep = TIME_STEP;
		gravity = GRAVITY;
		// regions is the same array as frames, so flipping frames in turnAround also flips the
		// animation's key frames.
		TextureRegion[] regions = frames;
		// type 1 uses the second set of six frames
		int start = 0, end = 6;
		if (enemyType == ENEMY_TYPE_1) {
			start = 6;
			end = start + 6;
		}
		// Type 1 loads atlas names feind7 to feind12, and any other type loads feind1 to feind6;
		// each region is copied, so flips stay local to this enemy.
		for (int i = start; i < end; i++) {
			frames[i - start] = new TextureRegion(TextureManager.getInstance().getRegion(ENEMY_PREFIX + (i + 1)));
		}
		// At 0.1 s per frame, looped over six frames, one walk cycle lasts 0.6 s.
		walkAnimation = new Animation(0.1F, regions);
	}
	
	public final void pause() {
		state = Enemy.STATE_NEUTRAL;
	}
	
	public final void resume() {
		state = Enemy.STATE_WALKING;
	}
	
	private void turnAround() {
		facingLeft = !facingLeft;
		for (int i = 0; i < 6; i++) {
			frames[i].flip(true, false);
		}
	}
	
	public final void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
		updateHitBox();
	}
	
	private void updateHitBox() {
		hitBox[0] = x + paddingX;
		hitBox[1] = x + width - paddingX;
		hitBox[2] = y;
		hitBox[3] = y + height - paddingY;
	}
	
	public final boolean contains(float x, float y) {
		return (x >= hitBox[0]) && (x <= hitBox[1]) && (y >= hitBox[2]) && (y <= hitBox[3]);
	}
	
	public final void draw(SpriteBatch batch) {
		if (state == STATE_NEUTRAL) {
			batch.draw(frame, x, y - 2, width, height);
		} else if (state == STATE_DEAD) {
			updateHitBox();
			batch.draw(frame, x, y - 2, width, height);
		} else {
			float probeY = y;
			float saveX = x;
			// probe downwards in front of the enemy for the ground it would walk onto
			boolean growingCollision = TileCollision.isClearBelow(saveX + (facingLeft ? 55 : -35), probeY, width - 20, moveStep);
			boolean slopeCollision = false;
			// Steps down 20 units at a time while the space in front stays clear, stopping at a
			// deadly tile or at y 0; with ground right in front the loop never runs and probeY
			// stays equal to y.
			while (!slopeCollision && growingCollision && probeY >= 0) {
				probeY -= 20;
				growingCollision = TileCollision.isClearBelow(x + (facingLeft ? 55 : -35), probeY, width - 20, moveStep);
				slopeCollision = TileCollision.touchesDeadlyTile(false, false, true, x + (facingLeft ? 55 : -35), probeY, width - 20, height);
				if (probeY <= 0) {
					slopeCollision = true;
				}
			}
			
			boolean turnAround = slopeCollision | TileCollision.touchesDeadlyTile(!facingLeft, facingLeft, false, x, this.y, width - 20, this.height);
			// A non-falling enemy turns at any gap in front (probeY moved), and any enemy turns
			// when either deadly-tile check hits.
			if ((!canFall && probeY != y) || (slopeCollision || turnAround)) {
				turnAround();
			} else {
				// Free-fall step: from rest with dt 0.2 and g 9.8 this gives 0.196, speed becomes
				// 1.96, and the next step is 0.588.
				float ver = verticalSpeed * timeStep + gravity * timeStep * timeStep / 2.0F;
				verticalSpeed += gravity * timeStep;
				fallDistance = ver;
				moveStep = fallDistance;
				boolean isInfallingPlace = false;
				isInfallingPlace = TileCollision.isClearBelow(x, y, width - 20, moveStep);
				// Shrinks the step one unit at a time so the enemy lands flush; steps of 1 or less
				// are tried only once.
				while (!isInfallingPlace && moveStep > 1) {
					moveStep--;
					isInfallingPlace = TileCollision.isClearBelow(x, y, width - 20, moveStep);
				}
				if (isInfallingPlace) {
					y -= moveStep;
					state = STATE_JUMPING;
					frame = frames[0];
				} else {
					// Landing zeroes the speed and restarts the walk animation only when the state
					// actually changes.
					verticalSpeed = 0;
					if (state != STATE_WALKING) {
						state = STATE_WALKING;
						stateTime = 0;
					}
				}
			}
			
			if (state == STATE_WALKING) {
				// With facingLeft set, x grows by 1.5 per draw, otherwise it shrinks by 1.5; a
				// blocked side turns the enemy.
				if (facingLeft) {
					if (TileCollision.isClearBeside(false, true, x - 15, y, width - (paddingX * 2), height - paddingY, 2)) {
						x = (float) (x + 1.5);
					} else {
						turnAround();
					}
				} else {
					if (TileCollision.isClearBeside(true, false, x + 15, y, 0, height - paddingY, 2)) {
						x = (float) (x - 1.5);
					} else {
						turnAround();
					}
				}
				stateTime += Gdx.graphics.getDeltaTime();
				frame = walkAnimation.getKeyFrame(stateTime, true);
			}
			
			updateHitBox();
			batch.draw(frame, x, y - 2, width, height);
		}
	}
	
	private static final int STATE_WALKING = 1;
	private static final int STATE_JUMPING = 2;
	private static final int STATE_DEAD = 3;
	private static final int STATE_NEUTRAL = 4;
	private static final int ENEMY_TYPE_1 = 1;
	private static final String ENEMY_PREFIX = "feind";
	private static final float MOVE_STEP = 4;
	private static final float TIME_STEP = 0.2F;
	private static final float GRAVITY = 9.8F;
}
