/*
 * Pause overlay that is built once and published through the static instance field. Over the
 * shadow layer it draws a "pause" background, a main-menu button, an OK button and up to three
 * icon buttons. The icon names come from MonkeyGame's getPlatformId, getPlatformName and
 * getPlatformVersion. OK hides the dialog and resumes the game, main hides it and switches to the
 * menu screen, and an icon opens an ad by its button name.
 */
package com.beldenia.jungle.monkey.saga.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.beldenia.jungle.monkey.saga.AdKind;
import com.beldenia.jungle.monkey.saga.MonkeyGame;
import com.beldenia.jungle.monkey.saga.TextureManager;
import com.beldenia.jungle.monkey.saga.ui.ButtonListener;
import com.beldenia.jungle.monkey.saga.ui.Pressable;
import com.beldenia.jungle.monkey.saga.ui.ShadowGroup;
import com.beldenia.jungle.monkey.saga.ui.TextureButton;
import com.beldenia.jungle.monkey.saga.level.GameScreen;
import com.beldenia.jungle.monkey.saga.level.MainMenuScreen;

public final class PauseDialog extends ShadowGroup implements ButtonListener {
	public static PauseDialog instance;
	private TextureRegion background;
	private TextureButton mainButton;
	private TextureButton okButton;
	private TextureButton adButtonLeft;
	private TextureButton adButtonMiddle;
	private TextureButton adButtonRight;

	public PauseDialog() {
		TextureManager texMgr = TextureManager.getInstance();
		background = texMgr.getRegion("pause");

		mainButton = new TextureButton(texMgr.getRegion("mainbtn"), "mainbtn");
		mainButton.setListener(this);
		mainButton.setPosition(148, 265);
		addActor(mainButton);

		okButton = new TextureButton(texMgr.getRegion("okbtn"), "okbtn");
		okButton.setListener(this);
		okButton.setPosition(228, 265);
		addActor(okButton);

		// An icon button is added only when loadRegion72 returns a region for its name, so none,
		// some or all three may exist; the missing ones leave their fields null.
		String iconName = MonkeyGame.instance.getPlatformId();
		TextureRegion icon = TextureManager.loadRegion72(iconName);
		if (icon != null) {
			adButtonLeft = new TextureButton(icon, iconName);
			adButtonLeft.setListener(this);
			adButtonLeft.setPosition(90, 40);
			addActor(adButtonLeft);
		}

		String iconName2 = MonkeyGame.instance.getPlatformName();
		TextureRegion icon2 = TextureManager.loadRegion72(iconName2);
		if (icon2 != null) {
			adButtonMiddle = new TextureButton(icon2, iconName2);
			adButtonMiddle.setListener(this);
			adButtonMiddle.setPosition(190, 40);
			addActor(adButtonMiddle);
		}

		String iconName3 = MonkeyGame.instance.getPlatformVersion();
		TextureRegion icon3 = TextureManager.loadRegion72(iconName3);
		if (icon3 != null) {
			adButtonRight = new TextureButton(icon3, iconName3);
			adButtonRight.setListener(this);
			adButtonRight.setPosition(290, 40);
			addActor(adButtonRight);
		}

		// instance is assigned last, so it refers to the most recently built dialog, and building
		// another one replaces it.
		instance = this;
	}

	@Override
	protected void drawOverlay(SpriteBatch spriteBatch, float parentAlpha) {
		super.drawOverlay(spriteBatch, parentAlpha);
		// The background is offset 60 units right and 180 units up from the group's position.
		spriteBatch.draw(background, getX() + 60, getY() + 180);
	}

	@Override
	public void onClick(Pressable target) {
		if (target == okButton) {
			hide();
			// Hides the dialog before resuming through resumeGame.
			GameScreen.instance.resumeGame();
		}

		if (target == mainButton) {
			hide();
			MonkeyGame.instance.setScreen(MainMenuScreen.instance);
		}

		// An absent icon field is null and never equals a clicked target.
		if (target == adButtonLeft || target == adButtonMiddle
				|| target == adButtonRight) {
			MonkeyGame.instance.openAd(target.getName(),
					AdKind.iconAdType);
		}
	}
}
