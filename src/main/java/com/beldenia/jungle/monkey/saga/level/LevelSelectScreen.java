/*
 * Shows the level picker: three swipe pages, each a 3x3 grid of LevelButtons built from SlotTable
 * entries 0 to 26 in order, plus a sound toggle and three page-indicator balls. A locked slot gets
 * the "suo" image and cannot be touched. Clicks arrive in onClick. The sound button flips
 * SoundManager's setting and swaps its icon. Any other button has its name parsed as a level
 * number and opens a GameScreen for it. selectPage maps a horizontal offset of 0, 770 or 1540 to
 * the matching indicator.
 */
package com.beldenia.jungle.monkey.saga.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.beldenia.jungle.monkey.saga.GameStage;
import com.beldenia.jungle.monkey.saga.MonkeyGame;
import com.beldenia.jungle.monkey.saga.SoundManager;
import com.beldenia.jungle.monkey.saga.TextureManager;
import com.beldenia.jungle.monkey.saga.data.SlotData;
import com.beldenia.jungle.monkey.saga.data.SlotTable;
import com.beldenia.jungle.monkey.saga.ui.ButtonListener;
import com.beldenia.jungle.monkey.saga.ui.Pressable;
import com.beldenia.jungle.monkey.saga.ui.StageTouchListener;
import com.beldenia.jungle.monkey.saga.ui.TextureButton;
import com.beldenia.jungle.monkey.saga.actors.BallSelector;
import com.beldenia.jungle.monkey.saga.actors.LevelButton;
import com.beldenia.jungle.monkey.saga.actors.SnapScrollPane;

public final class LevelSelectScreen extends BaseScreen implements ButtonListener {
	private Stage stage;
	private Table table;

    private TextureRegion background, soundOnIcon, soundOffIcon;
	private TextureButton soundButton;
	/**
	 * One indicator per scroll page, indexed like the pages (0 to 2).
	 */
	private BallSelector[] pageIndicators = new BallSelector[3];
    /**
     * Field initializers run before the constructor body, so the texture regions below can be
     * looked up from it.
     */
    private TextureManager assets = TextureManager.getInstance();

    public LevelSelectScreen() {
        stage = new GameStage() {
            @Override
            public boolean keyDown(int keyCode) {
                if(keyCode==Keys.ESCAPE || keyCode==Keys.BACK) {
                	MonkeyGame.instance.setScreen(MainMenuScreen.instance);
                	return true;
                }
                return super.keyDown(keyCode);
            }
        };

        background = assets.getRegion("runbg");
        soundOnIcon = assets.getRegion("soundon");
        soundOffIcon = assets.getRegion("soundoff");
   
		// The icon is the opposite of the current state: when sound is enabled the button shows
		// "soundoff", and onClick swaps the icons the same way.
		if(SoundManager.isSoundEnabled()) {
			soundButton = new TextureButton(soundOffIcon, "btnSound");
		} else {
			soundButton = new TextureButton(soundOnIcon, "btnSound");
		}
		
		soundButton.setListener(this);
		soundButton.setPosition(728, 416);
        
        table = new Table();
        stage.addActor(table);
      
        table.setFillParent(true);
        table.setBackground(new TextureRegionDrawable(background));
        
        // Runs 0 to 26 across all pages. Page k, row i, column j gets index 9k+3i+j; for example,
        // page 1, row 2, column 0 is 9+6+0 = 15.
        int index = 0;
        SnapScrollPane scrollPane = new SnapScrollPane(this);
		scrollPane.setFlingTime(0.1f);
		scrollPane.removeSpacing(0);
		scrollPane.setScrollbarsOnTop(true);
        
        for(int k = 0;k<3;k++) {
        	Table t = new Table().pad(15,180,0,120);
        	t.defaults().pad(0, 0, 30, 60);
		    for(int i = 0;i<3;i++) {
	            t.row();
	            for (int j = 0; j < 3; j++) {
	            	// Fills the static slot array on first use; without it, getSlot returns null.
	            	SlotTable.getInstance();
	            	SlotData slot = SlotTable.getSlot(index);
	            	
	            	String monkeyRegion = "xing"+slot.getId();
	            	if(slot.isLocked()) {
	    				monkeyRegion = "suo";
	            	}
	            	
	                // The post-increment gives this button the current index and then advances the
	                // index for the next cell.
	                LevelButton button = new LevelButton(assets.getRegion(monkeyRegion), index++);
	                t.add(button);
	                
	                if(slot.isLocked()) {
	                	button.setTouchable(Touchable.disabled);
	                }
	                button.setListener(this);
	            }
	        }
		    scrollPane.addItem(t);
		    pageIndicators[k] = new BallSelector();
			// The balls sit at x = 320, 380 and 440, all at y = 20.
			pageIndicators[k].setPosition(320+k*60, 20);
			stage.addActor(pageIndicators[k]);
        }
        
        table.add(scrollPane).expand().fill();
        // The first page is the one shown at start.
        pageIndicators[0].setSelected(true);

		table.addActor(soundButton);
    }
    
    /**
     * Exact float comparison: only 0, 770 or 1540 change the indicators. An offset between them,
     * such as 700, leaves the last selection in place.
     */
    public void selectPage(float x) {
    	if(x == 0) {
			pageIndicators[0].setSelected(true);
			pageIndicators[1].setSelected(false);
			pageIndicators[2].setSelected(false);
		} 
    	if(x == 770) {
			pageIndicators[0].setSelected(false);
			pageIndicators[1].setSelected(true);
			pageIndicators[2].setSelected(false);
		} 
    	if(x == 1540) {
			pageIndicators[0].setSelected(false);
			pageIndicators[1].setSelected(false);
			pageIndicators[2].setSelected(true);
		}
    }

    @Override
    public void show() {
		super.show();
		InputMultiplexer inputMultiplexer = new InputMultiplexer(); 
		inputMultiplexer.addProcessor(new StageTouchListener(stage));
		inputMultiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);
		// Called on every show, not only the first.
		MonkeyGame.instance.shareApp();
    }

    @Override
	public void render(float delta) {
		super.render(delta);
        SpriteBatch batch = stage.getSpriteBatch();

        // The background is drawn with the stage's batch before the stage draws, so it sits under
        // all actors.
        batch.begin();
        batch.draw(background, 0, 0);
        batch.end();
		stage.act();
        stage.draw();
	}

	@Override
	public void onClick(Pressable button) {
		if(button == soundButton) {
			if(SoundManager.isSoundEnabled()) {
				SoundManager.instance.setSoundEnabled(false);
				soundButton.setRegion(soundOnIcon);
			} else {
				SoundManager.instance.setSoundEnabled(true);
				SoundManager.instance.playMusic();
				soundButton.setRegion(soundOffIcon);
			}
			// Runs after every sound toggle, in either direction.
			MonkeyGame.instance.showAds();
		} else {
			// Every button other than the sound button reaches here. Its name must be a number, or
			// Integer.parseInt throws NumberFormatException.
			int l = Integer.parseInt(button.getName());
			MonkeyGame.instance.setScreen(new GameScreen(l));
		}
	}
}
