/*
 * Runs one level by wrapping a LevelScreen stage for the given level number. When shown, input
 * goes to the stage through a multiplexer. Each frame clears to light blue, lets the stage render
 * its frame, then acts and draws it. Escape or Back toggles the pause dialog only while no result,
 * try-again or win dialog is visible. The newest instance is stored in the static field so other
 * code can reach retryLevel, nextLevel and resumeGame.
 */
package com.beldenia.jungle.monkey.saga.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.beldenia.jungle.monkey.saga.TextureManager;
import com.beldenia.jungle.monkey.saga.ui.StageTouchListener;
import com.beldenia.jungle.monkey.saga.actors.PauseDialog;
import com.beldenia.jungle.monkey.saga.actors.ResultPanel;
import com.beldenia.jungle.monkey.saga.actors.TryAgainDialog;
import com.beldenia.jungle.monkey.saga.actors.WinDialog;

public final class GameScreen extends BaseScreen {
	private LevelScreen stage;
	public static GameScreen instance;
	
	public GameScreen(int level) {
		super();
		stage = new LevelScreen(level) {
			@Override
			public boolean keyDown(int keyCode) {
				// The key is consumed even when another dialog blocks the toggle, so Back never
				// falls through to the stage's default handling.
				if(keyCode ==Keys.ESCAPE || keyCode == Keys.BACK) {
					if(ResultPanel.instance.isVisible() == false && TryAgainDialog.instance.isVisible() == false
							&& WinDialog.instance.isVisible() == false) {
						if(PauseDialog.instance.isVisible() == true) {
							PauseDialog.instance.hide();
							this.resumeGame();
						} else {
							this.pauseGame();
							PauseDialog.instance.show();
						}
					}
					return true;
				}
				return super.keyDown(keyCode);
			}
		};
		TextureManager.getInstance();
		instance = this;
	}

	public void retryLevel() {
		stage.onRetry();
	}

	public void nextLevel() {
		stage.nextLevel();
	}
	
	public void resumeGame() {
		stage.resumeGame();
	}

	@Override
	public void show() {
		super.show();
		InputMultiplexer inputMultiplexer = new InputMultiplexer(); 
		// InputMultiplexer offers each event to its processors in order and stops at the first
		// that returns true, so the touch listener sees events before the stage does.
		inputMultiplexer.addProcessor(new StageTouchListener(stage));
		inputMultiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.7f, 0.7f, 1.0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.renderFrame();
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
	
	}
	

}
