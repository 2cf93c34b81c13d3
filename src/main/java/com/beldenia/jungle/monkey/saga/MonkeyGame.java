package com.beldenia.jungle.monkey.saga;

import com.badlogic.gdx.Game;
import com.beldenia.jungle.monkey.saga.level.SplashScreen;

/**
 * The game: opens on the splash screen and passes every platform call to the bridge that the
 * start hands in.
 */
public final class MonkeyGame extends Game {
	public static MonkeyGame instance;
	private final PlatformBridge bridge;

	public MonkeyGame(PlatformBridge bridge) {
		this.bridge = bridge;
		// The most recently built game becomes the static instance that TextureManager uses to
		// reach the bridge.
		instance = this;
	}

	@Override
	public void create() {
		setScreen(new SplashScreen());
	}

	@Override
	public void pause() {
		// The current screen is paused first, and only then is the bridge told.
		super.pause();
		bridge.pauseGame();
	}

	@Override
	public void resume() {
		super.resume();
		bridge.resumeGame();
	}

	@Override
	public void dispose() {
		super.dispose();
		// Disposing the game also ends the activity, through exitApp.
		bridge.exitApp();
	}

	public void shareApp() {
		bridge.openMoreGames();
	}

	public void showAds() {
		bridge.showIconAd();
	}

	public void submitScore() {
		bridge.showIconAd();
	}

	public void showBanner() {
		bridge.showFullAd();
	}

	public void initPlatform() {
		bridge.showFullAd();
	}

	/** Called by the menu's RATE button. */
	public void rateApp() {
		bridge.rateApp();
	}

	/** Called when a dialog opens, when the menu is built, and by the level's ad rules. */
	public void hideBanner() {
		bridge.hideAd();
	}

	public boolean isPlatformReady() {
		// Only network availability is asked here.
		return bridge.isNetworkAvailable();
	}

	public boolean isAdCached(String name, int adType) {
		return bridge.isAdCached(name, adType);
	}

	public void openAd(String name, int adType) {
		bridge.openAd(name, adType);
	}

	public boolean getFlag(String name, boolean defaultValue) {
		return bridge.getFlag(name, defaultValue);
	}

	public String getFullAd(boolean connected) {
		return bridge.getFullAd(connected);
	}

	public int getLaunchCount() {
		return bridge.getLaunchCount();
	}

	public int getScreenOrientation() {
		return bridge.getScreenOrientation();
	}

	public String getPlatformId() {
		// Returns the first fetched icon ad name, or "" when there is none.
		return bridge.getIconAd1();
	}

	public String getPlatformName() {
		// Returns the second icon ad name.
		return bridge.getIconAd2();
	}

	public String getPlatformVersion() {
		// Returns the third icon ad name.
		return bridge.getIconAd3();
	}

	public void sendEvent(String name) {
		bridge.sendEvent(name);
	}

	public String getAdPath(String url, int adType) {
		return bridge.getAdPath(url, adType);
	}
}
