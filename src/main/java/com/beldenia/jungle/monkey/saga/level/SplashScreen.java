/*
 * Shows a loading image and then moves to the main menu. show makes the image transparent, fades
 * it in over 0.5 s and waits 1.5 s. A one-shot action then sets a new MainMenuScreen, so the
 * switch comes about 2 s after show. render acts the stage before drawing it, so the fade advances
 * every frame.
 */
package com.beldenia.jungle.monkey.saga.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.beldenia.jungle.monkey.saga.GameStage;
import com.beldenia.jungle.monkey.saga.MonkeyGame;

public final class SplashScreen extends BaseScreen {
	private Stage stage ;
	private Image loadingImage;

	public SplashScreen() {
		stage = new GameStage();
		
		// Takes an 800x480 region starting at the texture's top-left corner.
		loadingImage = new Image(new TextureRegion(new Texture(Gdx.files.internal("images/gameload.png")), 800, 480));
		loadingImage.setPosition(0, 0);
		stage.addActor(loadingImage);
	}

	@Override
	public void show() {
		super.show();
		// Resetting alpha on each show makes the fade start again from fully transparent.
		loadingImage.getColor().a = 0;
		loadingImage.addAction(Actions.sequence(Actions.fadeIn(0.5f), Actions.delay(1.5f), new Action() {
				@Override
				public boolean act (float delta) {
					MonkeyGame.instance.setScreen(new MainMenuScreen());					
					return true;
				}
		}));
		
	}

	@Override
	public void render(float delta) {
		stage.act();
		super.render(delta);
		stage.draw();
	}
}
