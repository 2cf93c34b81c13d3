/*
 * Level-complete overlay that is built once and published through the static instance field. Over
 * the shadow layer it draws the "win" background, a single main-menu button and up to three icon
 * buttons named by MonkeyGame's platform getters. Main switches to the menu screen and then hides
 * the dialog. An icon opens an ad by its button name.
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
import com.beldenia.jungle.monkey.saga.level.MainMenuScreen;

public final class WinDialog extends ShadowGroup implements ButtonListener {
	public static WinDialog instance;
	private TextureRegion background;
	private TextureButton mainButton;
	private TextureButton adButtonLeft;
	private TextureButton adButtonMiddle;
	private TextureButton adButtonRight;

	public WinDialog() {
		TextureManager texMgr = TextureManager.getInstance();
		background = texMgr.getRegion("win");

		mainButton = new TextureButton(texMgr.getRegion("mainbtn"), "mainbtn");
		mainButton.setListener(this);
		mainButton.setPosition(188, 260);
		addActor(mainButton);

		// An icon appears only where loadRegion72 returns a region; an absent one leaves a null
		// field that no click can match.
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

		// Set after all buttons are added, so code that reads instance gets a fully built dialog;
		// a second construction replaces it.
		instance = this;
	}

	@Override
	protected void drawOverlay(SpriteBatch spriteBatch, float parentAlpha) {
		super.drawOverlay(spriteBatch, parentAlpha);
		// Uses the same vertical centring as the try-again dialog: a 280-high region sits at y +
		// (480 - 280) / 2 + 60 = y + 160, with integer division.
		spriteBatch.draw(background, getX() + 60,
				getY() + (480 - background.getRegionHeight()) / 2 + 60);
	}

	@Override
	public void onClick(Pressable target) {
		if (target == mainButton) {
			// Here the screen switch comes before hide, the reverse of the other dialogs.
			MonkeyGame.instance.setScreen(MainMenuScreen.instance);
			hide();
		}

		// Every icon button records its own name with the icon ad type, so the button name has to
		// match the package that openAd opens.
		if (target == adButtonLeft || target == adButtonMiddle
				|| target == adButtonRight) {
			MonkeyGame.instance.openAd(target.getName(),
					AdKind.iconAdType);
		}
	}
}
