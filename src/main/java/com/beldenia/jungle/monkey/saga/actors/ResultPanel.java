/*
 * Builds the level-complete overlay: a centered background, a star rating read from the public
 * stars field, buttons for the next level and the main menu, and up to three icon buttons. The
 * icon buttons take their texture names from MonkeyGame's platform strings. Every button reports
 * to onClick here, which hides the panel before switching level or screen, or opens an ad for an
 * icon button. The constructor publishes the panel in the static instance field once all children
 * exist.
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

public final class ResultPanel extends ShadowGroup implements ButtonListener {
	/**
	 * Set by the most recent constructor call; other classes reach the panel through it.
	 */
	public static ResultPanel instance;
	
	private TextureButton extraButton3, extraButton2, extraButton1, nextButton, mainButton;
	private TextureRegion background, filledStar, emptyStar;
	/**
	 * Only 1, 2 or 3 draw stars; any other value leaves the star row empty.
	 */
	public int stars = 0;

    public ResultPanel() {
    	TextureManager manager = TextureManager.getInstance();
        background = manager.getRegion("win");
		filledStar = manager.getRegion("star1");
		emptyStar = manager.getRegion("star2");
        mainButton = new TextureButton(manager.getRegion("mainbtn"), "mainbtn");
        mainButton.setListener(this);
        mainButton.setPosition(158, 240);
        addActor(mainButton);
        nextButton = new TextureButton(manager.getRegion("nextbtn"), "nextbtn");
        nextButton.setListener(this);
        nextButton.setPosition(238, 240);
        addActor(nextButton);

		String platformId = MonkeyGame.instance.getPlatformId();
        // An icon is added only when a region with that name loads; otherwise its field stays null
        // and never matches a clicked button.
        TextureRegion texture = TextureManager.loadRegion72(platformId);
        if (texture != null) {
            extraButton1 = new TextureButton(texture, platformId);
            extraButton1.setListener(this);
            extraButton1.setPosition(90, 40);
            addActor(extraButton1);
        }

        String platformName = MonkeyGame.instance.getPlatformName();
        texture = TextureManager.loadRegion72(platformName);
        if (texture != null) {
            extraButton2 = new TextureButton(texture, platformName);
            extraButton2.setListener(this);
            extraButton2.setPosition(190, 40);
            addActor(extraButton2);
        }

        String platformVersion = MonkeyGame.instance.getPlatformVersion();
        texture = TextureManager.loadRegion72(platformVersion);
        if (texture != null) {
            extraButton3 = new TextureButton(texture, platformVersion);
            extraButton3.setListener(this);
            extraButton3.setPosition(290, 40);
            addActor(extraButton3);
        }

        instance = this;
    }

	
	@Override
	protected final void drawOverlay(SpriteBatch batch, float parentAlpha) {
		super.drawOverlay(batch, parentAlpha);
		// Centers the background vertically within 480 units using integer math: a region 300 high
		// is drawn at y + 60 + 90.
		batch.draw(background, getX() + 60, getY() + 60 + (480 - background.getRegionHeight()) / 2);
		if (stars == 1) {
			// Stars sit 60 units apart, at x offsets 142, 202 and 262.
			batch.draw(filledStar, getX() + 142, getY() + 310);
			batch.draw(emptyStar, getX() + 202, getY() + 310);
			batch.draw(emptyStar, getX() + 262, getY() + 310);
		}
		if (stars == 2) {
			batch.draw(filledStar, getX() + 142, getY() + 310);
			batch.draw(filledStar, getX() + 202, getY() + 310);
			batch.draw(emptyStar, getX() + 262, getY() + 310);
		}
		if (stars == 3) {
			batch.draw(filledStar, getX() + 142, getY() + 310);
			batch.draw(filledStar, getX() + 202, getY() + 310);
			batch.draw(filledStar, getX() + 262, getY() + 310);
		}
	}


    @Override
    public final void onClick(Pressable button) {
        if (button == nextButton) {
            hide();
            GameScreen.instance.nextLevel();
        }
        if (button == mainButton) {
            hide();
            MonkeyGame.instance.setScreen(MainMenuScreen.instance);
        }
        if ((button == extraButton1) || (button == extraButton2) || (button == extraButton3)) {
            // The button's name is the platform string its texture was loaded under, so that
            // string identifies the ad.
            MonkeyGame.instance.openAd(button.getName(), AdKind.iconAdType);
        }
    }
}
