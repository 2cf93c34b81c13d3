/*
 * Failure overlay that is built once and published through the static instance field, which Monkey
 * uses to bring it to the front and show it after the fall effect. Over the shadow layer it draws
 * the "tryagain" background, main-menu and try buttons, and up to three icon buttons. The icon
 * names come from MonkeyGame's platform getters. Try restarts the level through GameScreen, main
 * returns to the menu screen, and an icon opens an ad by its button name.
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

public final class TryAgainDialog extends ShadowGroup implements ButtonListener {
	public static TryAgainDialog instance;
	private TextureRegion background;
	private TextureButton mainButton;
	private TextureButton tryButton;
	private TextureButton adButtonLeft;
	private TextureButton adButtonMiddle;
	private TextureButton adButtonRight;

	public TryAgainDialog() {
		TextureManager texMgr = TextureManager.getInstance();
		background = texMgr.getRegion("tryagain");

		mainButton = new TextureButton(texMgr.getRegion("mainbtn"), "mainbtn");
		mainButton.setListener(this);
		mainButton.setPosition(168, 250);
		addActor(mainButton);

		tryButton = new TextureButton(texMgr.getRegion("trybtn"), "trybtn");
		tryButton.setListener(this);
		tryButton.setPosition(248, 250);
		addActor(tryButton);

		// Each icon button exists only if loadRegion72 finds a region for its name; otherwise its
		// field stays null and nothing is added to the group.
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

		// Assigned last, so Monkey reaches whichever dialog was built most recently.
		instance = this;
	}

	@Override
	protected void drawOverlay(SpriteBatch spriteBatch, float parentAlpha) {
		super.drawOverlay(spriteBatch, parentAlpha);
		// Centres the background vertically in a 480-high area and then lifts it by 60. A 300-high
		// region lands at y + (480 - 300) / 2 + 60 = y + 150, and integer division drops the half
		// unit for odd heights.
		spriteBatch.draw(background, getX() + 60,
				getY() + (480 - background.getRegionHeight()) / 2 + 60);
	}

	@Override
	public void onClick(Pressable target) {
		// Hides the dialog before restarting the level through retryLevel.
		if (target == tryButton) {
			hide();
			GameScreen.instance.retryLevel();
		}

		if (target == mainButton) {
			hide();
			MonkeyGame.instance.setScreen(MainMenuScreen.instance);
		}

		// Missing icon fields are null and never match the clicked target.
		if (target == adButtonLeft || target == adButtonMiddle
				|| target == adButtonRight) {
			MonkeyGame.instance.openAd(target.getName(),
					AdKind.iconAdType);
		}
	}

}
