/*
 * Fetches the ad list from the ad server, keeps icon and full-screen ad images current on disk,
 * and reports ad clicks. loadAds makes one request and splits the response on "****" into three
 * sections: icon entries, full entries and settings, with one entry per line. The icon and full
 * sections each run on their own thread. Each stores the ad names in preferences and in the public
 * arrays, then downloads an image when the server version is newer than the stored one or the file
 * is missing. Settings lines go into the same "setting" preferences.
 */
package com.beldenia.jungle.monkey.saga;

import android.app.Activity;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.common.util.Utils;

public final class AdManager {
	/**
	 * Filled by loadAds on a worker thread, so it stays null until that thread runs; each call
	 * replaces it wholesale.
	 */
	public static String[] iconAds;
	public static String[] fullAds;
	/**
	 * Channel name, refreshed on each loadAds or reportClick call and sent in the request URLs.
	 */
	static String platform = "";

	//动态广告
	public static void loadAds(final Activity activity) {
		final TelephonyManager telephonyManager = (TelephonyManager) activity
				.getSystemService(Activity.TELEPHONY_SERVICE);
		platform = Utils.getChannel(activity);
		final SharedPreferences sharedPreferences = activity.getSharedPreferences(
				"setting", 0);
		// Must run before the threads below build any AdImageCache path.
		AdImageCache.setAppContext(activity);
		new Thread() {
			public void run() {
				try {
					final SharedPreferences sp = sharedPreferences;
					SharedPreferences.Editor editor = sp.edit();
					String url = Utils.httpGet("http://api1.adhost.example/showad2.jsp?plat="
							+ platform + "&imei="
							+ telephonyManager.getDeviceId() + "&fx="
							+ activity.getResources().getConfiguration().orientation, "UTF-8");
					// The response must hold three sections. With fewer, str[2] throws into the
					// outer catch and settings go unwritten, while the two threads still start.
					final String[] str = Utils.split(url,"****");
					new Thread(new Runnable() {
						public void run() {
							try {
								SharedPreferences.Editor editor = sp.edit();
								String[] ipics = Utils.split(str[0], "\n");
								iconAds = new String[ipics.length];
								int[] vers = new int[ipics.length];
								int[] curvers = new int[ipics.length];
								for (int p = 0; p < ipics.length; p++) {
									// Stored versions are keyed by position, so the third icon
									// line is compared with iconad3version whatever its own key
									// is.
									curvers[p] = sp.getInt("iconad"
											+ (p + 1) + "version", 0); // 旧版本
									String[] p_ = Utils.split(ipics[p], ":");
									// A line "k:img.png:3" stores name img.png under key k with
									// version 3; a non-numeric version becomes 0.
									iconAds[p] = p_[1];
									vers[p] = Utils.toInt(p_[2], 0);
									editor.putString(p_[0], iconAds[p]);
									Log.e("marbleblastdebug", "loadIconAd:"+p_[0]+" "+iconAds[p]+" "+p_[2]);
								}
								editor.commit();
								for(int p=0;p< ipics.length;p++){
									Log.e("marbleblastdebug",vers[p]+" "+curvers[p]+" "+iconAds[p]+
											AdImageCache.isCached(iconAds[p], AdKind.iconAdType));
									// Example: server version 3 over a stored 2 triggers a
									// download. Equal versions trigger one only when the file is
									// missing. The stored version is updated after the download,
									// inside AdImageCache.
									if (vers[p] > curvers[p]
											|| !AdImageCache.isCached(iconAds[p], AdKind.iconAdType))
										AdImageCache.downloadImage(iconAds[p],
												sp, ("iconad" + (p + 1) + "version"),
												vers[p], AdKind.iconAdType, -1);
								}
							} catch (Exception ex) {
								Log.e("marbleblastdebug", "loadIconAd Fail", ex);
							}
						}
					}).start();
					new Thread(new Runnable() {
						public void run() {
							try {
								SharedPreferences.Editor editor = sp.edit();
								String[] ipics = Utils.split(str[1], "\n");
								fullAds = new String[ipics.length];
								int[] vers = new int[ipics.length];
								int[] curvers = new int[ipics.length];
								for (int p = 0; p < ipics.length; p++) {
									curvers[p] = sp.getInt("fullad" + (p + 1)
											+ "version", 0);
									String[] p_ = Utils.split(ipics[p], ":");
									fullAds[p] = p_[1];
									vers[p] = Utils.toInt(p_[2], 0);
									editor.putString(p_[0], fullAds[p]);
									Log.e("marbleblastdebug", p_[0]+" "+fullAds[p]+" "+p_[2]);
								}
								editor.commit();
								for(int p=0;p< ipics.length;p++){
									Log.e("marbleblastdebug",vers[p]+" "+curvers[p]+" "+fullAds[p]+
											AdImageCache.isCached(fullAds[p], AdKind.fullAdType));
									if (vers[p] > curvers[p]
											|| !AdImageCache.isCached(fullAds[p], AdKind.fullAdType))
										AdImageCache.downloadImage(fullAds[p],
												sp, ("fullad" + (p + 1) + "version"),
												vers[p],AdKind. fullAdType, 2);
								}
							} catch (Exception ex) {
								Log.e("marbleblastdebug", "loadFullAd Fail", ex);
							}
						}
					}).start();
					String[] setting = Utils.split(str[2],"\n");
					for (int i = 0; i < setting.length; i++) {
						String[] s = Utils.split(setting[i], ":");
						editor.putString(s[0], s[1]);
						Log.e("marbleblastdebug", s[0] + " " + s[1]);
					}
					editor.commit();
				} catch (Exception e) {
					Utils.logError("", e);
				}
			}
		}.start();
	}

	//post点击广告

	public static void reportClick(final Activity activity,final String adName,final String adType){
		final TelephonyManager telephonyManager = (TelephonyManager) activity
				.getSystemService(Activity.TELEPHONY_SERVICE);
		platform = Utils.getChannel(activity);
		new Thread() {
			public void run() {
				try {
					// The click report is fire-and-forget: the response is discarded and failures
					// are only logged.
					Utils.httpGet("http://api1.adhost.example/adclick.jsp?plat="
							+ platform + "&imei="
							+ telephonyManager.getDeviceId() + "&ad=" + adName + "&adType=" + adType, "UTF-8");
				} catch (Exception e) {
					Utils.logError("", e);
				}
			}
		}.start();
	}
}
