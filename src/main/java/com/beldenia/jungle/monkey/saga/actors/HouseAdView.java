/*
 * Full-screen house ad: an image loaded by package name fills the stage as a button, and a close
 * button sits in the top-left corner. Building the view sends a "showHouseAd" event. Tapping the
 * image opens the ad and sends a "clickHouseAd" event. Either button hides the view, notifies the
 * close listener and removes the view from its parent. Both event names append the package name
 * with dots turned into underscores.
 */
package com.beldenia.jungle.monkey.saga.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.beldenia.jungle.monkey.saga.AdKind;
import com.beldenia.jungle.monkey.saga.MonkeyGame;
import com.beldenia.jungle.monkey.saga.TextureManager;
import com.beldenia.jungle.monkey.saga.ui.ButtonListener;
import com.beldenia.jungle.monkey.saga.ui.Pressable;
import com.beldenia.jungle.monkey.saga.ui.ShadowGroup;
import com.beldenia.jungle.monkey.saga.ui.TextureButton;

public final class HouseAdView extends ShadowGroup implements ButtonListener {
	private TextureButton adButton;
	private TextureButton closeButton;
	private String packageName = "";
	private TextureRegion adImage;
	private CloseListener closeListener;

	public HouseAdView(Stage stage, String packageName) {
		this.packageName = packageName;
		TextureManager textureManager = TextureManager.getInstance();

		// If loadRegion gives null, no ad button is built and only the close button is shown, so
		// the view can still be dismissed.
		this.adImage = TextureManager.loadRegion(packageName);

		if (this.adImage != null) {
			adButton = new TextureButton(this.adImage, "adbtn");
			adButton.setPosition(0, 0);
			adButton.setListener(this);
			adButton.setSize(stage.getWidth(), stage.getHeight());
			addActor(adButton);
		}

		closeButton = new TextureButton(textureManager.getRegion("adclose"),
				"adclose");
		// Stage y grows upward, so stage height minus button height pins the button to the top
		// edge.
		closeButton.setPosition(0, stage.getHeight() - closeButton.getHeight());
		closeButton.setListener(this);
		addActor(closeButton);

		MonkeyGame.instance.sendEvent("showHouseAd"
				+ packageName.replace(".", "_"));
	}

	public void setCloseListener(CloseListener closeListener) {
		this.closeListener = closeListener;
	}

	@Override
	public void show() {
		// Integer.MAX_VALUE moves the view to the last place among its siblings, so it draws above
		// them.
		setZIndex(Integer.MAX_VALUE);
		setVisible(true);
	}

	@Override
	public void hide() {
		setVisible(false);

		if (closeListener != null) {
			closeListener.onClose();
		}

	}

	@Override
	protected void drawOverlay(SpriteBatch spriteBatch, float parentAlpha) {
		super.drawOverlay(spriteBatch, parentAlpha);
	}

	@Override
	public void onClick(Pressable target) {
		if (target == closeButton) {
			hide();
			this.remove();
		}

		if (target == adButton) {
			MonkeyGame.instance.openAd(packageName, AdKind.fullAdType);
			MonkeyGame.instance.sendEvent("clickHouseAd"
					+ packageName.replace(".", "_"));

			hide();
			this.remove();
		}
	}
}
