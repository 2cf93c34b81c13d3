/*
 * Builds the main menu. It creates the SoundManager, starts the music and places a logo, a sound
 * toggle, play and rate buttons, and up to three icon buttons whose images are loaded by the
 * platform id, name and version strings. An icon that fails to load gives no button. On
 * construction it may open a full-screen HouseAdView, depending on launch count, flags,
 * orientation and whether the ad is cached. Each show removes the play, rate and icon buttons,
 * drops the logo in with a bounce, and re-adds the buttons when it lands; while the ad is open it
 * does neither. Back closes a visible ad; otherwise it frees the sound and exits.
 */
package com.beldenia.jungle.monkey.saga.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.beldenia.jungle.monkey.saga.AdKind;
import com.beldenia.jungle.monkey.saga.GameStage;
import com.beldenia.jungle.monkey.saga.MonkeyGame;
import com.beldenia.jungle.monkey.saga.SoundManager;
import com.beldenia.jungle.monkey.saga.TextureManager;
import com.beldenia.jungle.monkey.saga.ui.ButtonListener;
import com.beldenia.jungle.monkey.saga.ui.Pressable;
import com.beldenia.jungle.monkey.saga.ui.StageTouchListener;
import com.beldenia.jungle.monkey.saga.ui.TextureButton;
import com.beldenia.jungle.monkey.saga.actors.CloseListener;
import com.beldenia.jungle.monkey.saga.actors.HouseAdView;
import com.beldenia.jungle.monkey.saga.actors.Logo;

import java.util.Random;

public final class MainMenuScreen extends BaseScreen implements CloseListener, ButtonListener {
	/**
	 * Set at the end of the constructor; the level picker's Back key returns to this instance.
	 */
	public static MainMenuScreen instance;
	private Stage stage;
    private Logo logo;

    private TextureRegion background, soundOnIcon, soundOffIcon;
    private TextureButton soundButton,startButton, rateButton,extraButton1,extraButton2,extraButton3;
    public MainMenuScreen()
    {
        // Must come before any use of SoundManager.instance, such as playMusic below or dispose in
        // the Back handler.
        SoundManager.createInstance();
        TextureManager assets = TextureManager.getInstance();

        stage = new GameStage() {
        	
            @Override
            public boolean keyDown(int keyCode) {
                if(keyCode==Keys.ESCAPE || keyCode==Keys.BACK) {
                	if(adDialog != null && adDialog.isVisible()) {
                		adDialog.hide();
                	} else {
            			SoundManager.instance.dispose();
            			Gdx.app.exit();   
                	}
                  	return true;             	
                }
                return super.keyDown(keyCode);
            }
        };
        
        SoundManager.instance.playMusic();

    
 		
        logo = new Logo();
        stage.addActor(logo);
   
        background = assets.getRegion("mainbg");         
        soundOnIcon = assets.getRegion("soundon");
        soundOffIcon = assets.getRegion("soundoff");
       
        if(SoundManager.isSoundEnabled()) {
			soundButton = new TextureButton(soundOffIcon, "btnSound");
		} else {
			soundButton = new TextureButton(soundOnIcon, "btnSound");
		}
		
        soundButton.setListener(this);
		soundButton.setPosition(728, 416);
		stage.addActor(soundButton);
        
        startButton = new TextureButton(assets.getRegion("playbtn"), "start");
        startButton.setListener(this);
        // Centred horizontally; the rate button below uses the same formula, 80 units lower.
        startButton.setPosition((stage.getWidth() - startButton.getWidth()) / 2, 240);
        
        rateButton = new TextureButton(assets.getRegion("ratebtn"), "rate");
        rateButton.setListener(this);
        rateButton.setPosition((stage.getWidth() - rateButton.getWidth()) / 2, 160);

        
        String platformId = MonkeyGame.instance.getPlatformId();
		TextureRegion appIcon = TextureManager.loadRegion72(platformId);
		// loadRegion72 returns null when there is no icon. The button field then stays null, and
		// show and onClick skip it.
		if(appIcon != null) {
			extraButton1 = new TextureButton(appIcon, platformId);
			extraButton1.setListener(this);
			extraButton1.setPosition(250, 20);
		}
		
		String platformName = MonkeyGame.instance.getPlatformName();
		appIcon = TextureManager.loadRegion72(platformName);
		if(appIcon != null) {
			extraButton2 = new TextureButton(appIcon, platformName);
			extraButton2.setListener(this);
			extraButton2.setPosition(350, 20);
		}
		
		String platformVersion = MonkeyGame.instance.getPlatformVersion();
		appIcon = TextureManager.loadRegion72(platformVersion);
		if(appIcon != null) {
			extraButton3 = new TextureButton(appIcon, platformVersion);
			extraButton3.setListener(this);
			extraButton3.setPosition(450, 20);
		}
      
		MonkeyGame.instance.hideBanner();
		
		// The first clause after the score check is always false and the second always true, so
		// this reduces to: launches > 0, the "showingamead" flag (default true), and the
		// "showoutgamead" flag (default false).
		if(MonkeyGame.instance.getLaunchCount() > 0
				&& (!"ingame".equals("ingame") || MonkeyGame.instance.getFlag("showingamead", true))
				&& (!"outgame".equals("ingame") || MonkeyGame.instance.getFlag("showoutgamead", false))) {
			// 0 and 2 are the only orientation values the branch below acts on; any other value
			// shows no full ad.
			int orientation = MonkeyGame.instance.getScreenOrientation();
			Random ran = new Random();
			// Gives 0 or 1, so in landscape (orientation 2) the ad shows about half the time.
			int idx = ran.nextInt(999999999) % 2;
			String housePackage = MonkeyGame.instance.getFullAd(true);
			boolean showFullAd = MonkeyGame.instance.isAdCached(housePackage, AdKind.fullAdType);
			// A full ad appears at an undefined orientation (0) whenever its image is cached, and in
			// landscape (2) only when idx is 0.
			if((orientation==0 && showFullAd)||(orientation==2 &&showFullAd&& idx == 0)) {
				System.out.println("show fullad "+housePackage);
				// Stored in adDialog so that Back, show and onClose can check whether the ad is
				// visible.
				adDialog = new HouseAdView(stage, housePackage);
				adDialog.setCloseListener(this);
				stage.addActor(adDialog);
				adDialog.show();
				// The event name sent is "ingamehousead"; the else branch sends "ingamead".
				MonkeyGame.instance.sendEvent("ingame"+"housead");			
			} else {
				MonkeyGame.instance.hideBanner();
				MonkeyGame.instance.sendEvent("ingame"+"ad");
			}
		}
	    // Runs on every construction, whether or not an ad was shown.
	    MonkeyGame.instance.submitScore();
    	instance = this;
    }
    
    /**
     * Package-private and null until a full ad is created. The anonymous stage's keyDown reads it,
     * so the null check there is required.
     */
    HouseAdView adDialog;

  
    @Override
    public void show() {
		super.show();
		InputMultiplexer inputMultiplexer = new InputMultiplexer(); 
		inputMultiplexer.addProcessor(new StageTouchListener(stage));
		inputMultiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);	
		MonkeyGame.instance.shareApp();

		// The buttons are taken off so they stay hidden until the logo finishes landing; the
		// slide-in action puts them back.
		stage.getRoot().removeActor(startButton);
	    stage.getRoot().removeActor(rateButton);
	    stage.getRoot().removeActor(extraButton1);
	    stage.getRoot().removeActor(extraButton2);
	    stage.getRoot().removeActor(extraButton3);
	    
	    // While the ad is visible, the logo and buttons are left as they are. onClose calls show
	    // again once the ad closes, which replays the intro.
	    if(adDialog != null && adDialog.isVisible()) {
	    	
	    } else {
        // The logo starts at y = 480 and falls to 340 over 0.8 s with BounceOut(3), a three-bounce
        // ease.
        logo.setPosition(100, 480);

	    final MainMenuScreen menu = this;
        // act returns true, so the action finishes after one call and the buttons are added
        // exactly once per intro.
        Action slideInAction = new Action() {
        	@Override
			public boolean act (float delta) {
	
				menu.stage.addActor(menu.startButton);
				menu.stage.addActor(menu.rateButton);
				if(menu.extraButton1 != null) {
					menu.stage.addActor(menu.extraButton1);
				}
				if(menu.extraButton2 != null) {
					menu.stage.addActor(menu.extraButton2);
				}
				if(menu.extraButton3 != null) {
					menu.stage.addActor(menu.extraButton3);
				}
				return true;
			}
        };
        
        logo.addAction(Actions.sequence(Actions.moveTo(100, 340, 0.8f, new Interpolation.BounceOut(3)),
        		slideInAction));
	    }
    }
    
  
    
    @Override
    public void render(float delta) {
		super.render(delta);
        
        SpriteBatch batch = stage.getSpriteBatch();
        batch.begin();
        batch.draw(background, 0, 0,stage.getWidth(),stage.getHeight());
        batch.end();
        // Drawing comes before act here, so each frame shows the state from before this frame's
        // update.
        stage.draw();
        
        stage.act();
    	
    }

    @Override
	public void onClick(Pressable button) {
    	// These checks are separate ifs rather than else-ifs: the name checks and the identity
    	// checks are each tested for every click.
    	if("start".equals(button.getName())) {
    		MonkeyGame.instance.setScreen(new LevelSelectScreen());
    	}
    	if("rate".equals(button.getName())) {
    		MonkeyGame.instance.rateApp();
    	}
    	
		if(button == soundButton) {
			if(SoundManager.isSoundEnabled()) {
				SoundManager.instance.setSoundEnabled(false);
				soundButton.setRegion(soundOnIcon);
			} else {
				SoundManager.instance.setSoundEnabled(true);
				SoundManager.instance.playMusic();
				soundButton.setRegion(soundOffIcon);
			}
			MonkeyGame.instance.showAds();
		}
		
		if(button == extraButton1 || button == extraButton2 || button == extraButton3) {
    		// The button's name is the platform string that loaded its icon, so the same string
    		// identifies the ad to open.
    		MonkeyGame.instance.openAd(button.getName(), AdKind.iconAdType);
    	}
	}

	@Override
	public void onClose() {
		// Re-running show rebinds input and replays the logo drop and button slide-in that were
		// skipped while the ad was open.
		show();
	}
}
