/*
 * Scene2d stage with a fixed 800 by 480 virtual viewport that does not keep aspect ratio.
 */
package com.beldenia.jungle.monkey.saga;

import com.badlogic.gdx.scenes.scene2d.Stage;

public class GameStage extends Stage {
	public GameStage() {
		super(800.0F, 480.0F, false);
	}	
}
