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
		instance = this;
	}

	@Override
	public void create() {
		setScreen(new SplashScreen());
	}

	@Override
	public void pause() {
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
		bridge.exitApp();
	}

	/** Called when a dialog opens and when the menu is built. */
	public void hideAd() {
		bridge.hideAd();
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

	public void hideBanner() {
		bridge.hideAd();
	}

	public boolean isPlatformReady() {
		return bridge.isNetworkAvailable();
	}

	public boolean getBoolValue(String name, int type) {
		return bridge.hasSetting(name, type);
	}

	public void setIntValue(String name, int type) {
		bridge.storeSetting(name, type);
	}

	public boolean getFlag(String name, boolean defaultValue) {
		return bridge.saveFlag(name, defaultValue);
	}

	public String getLocale(boolean connected) {
		return bridge.getStatusText(connected);
	}

	public int getHighScore() {
		return bridge.getLaunchCount();
	}

	public int getLevel() {
		return bridge.getScreenOrientation();
	}

	public String getPlatformId() {
		return bridge.getPlatformId();
	}

	public String getPlatformName() {
		return bridge.getDeviceId();
	}

	public String getPlatformVersion() {
		return bridge.getVersionName();
	}

	public void sendEvent(String name) {
		bridge.playSound(name);
	}

	public String getAdPath(String url, int adType) {
		return bridge.getAdPath(url, adType);
	}
}
