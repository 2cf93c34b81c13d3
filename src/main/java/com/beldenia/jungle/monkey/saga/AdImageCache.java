/*
 * Keeps downloaded ad images on disk, one file per ad name and kind, under external storage when
 * it is mounted and under app-private files otherwise. setAppContext must run before any path is
 * built. downloadImage deletes the old file and returns at once; a background thread then fetches
 * the PNG, writes it and stores the given version under a preferences key. Callers see the result
 * only through isCached and that stored version.
 */
package com.beldenia.jungle.monkey.saga;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Environment;
import android.util.Log;

import com.badlogic.gdx.graphics.Texture;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Set;

@Deprecated
public class AdImageCache{

	private static Context appContext;
	
	public static void setAppContext(Context appContext){
		AdImageCache.appContext = appContext;
	}
	
	/**
	 * The path depends on storage state at call time, so a file written while external storage was
	 * mounted is not found once it is unmounted. Both branches read appContext, so it must already
	 * be set.
	 */
	public static String getImagePath(String url,int type){
		boolean externalStorage = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		return externalStorage ? 
		Environment.getExternalStorageDirectory().getPath() + "/"+appContext.getPackageName()+"/images/"+toFileName(url,type) : 
		appContext.getFilesDir().getPath()+"/"+toFileName(url,type);
	}
	
	/**
	 * Example: url "a.b" with the full kind gives "a_b_full". Every dot becomes an underscore, so
	 * "a.b" and "a_b" share one file.
	 */
	public static String toFileName(String url,int type){
		if(url==null) return "";
		if(type==AdKind.fullAdType){
			url+="_full";
		}
		return url.replace(".", "_");
	}
	
	public static boolean isCached(String url,int type){
		String path = getImagePath(url,type);
		return new File(path).exists();
	}
	
	public static Texture downloadImage(final String url,final SharedPreferences sp,final String key,final int version,final int type,final int num){
		final String path = getImagePath(url, type);
		File file = new File(path);
		// Deleting the stale file first makes isCached report false until the new download lands.
		if(file.exists()){
			file.delete();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String url2 = "http://api1.adhost.example/adicons/"+toFileName(url, type)+".png";
					// Full-kind requests append the caller's num, so num 2 fetches
					// name_full_2.png.
					if(type==AdKind.fullAdType){
						url2 = "http://api1.adhost.example/adicons/"+toFileName(url, type)+"_"+num+".png";
					}
					URL url_ = new URL(url2);
					URLConnection c = url_.openConnection();
					c.connect();
					InputStream in = c.getInputStream();
					String fullpath = path;
					File file = new File(fullpath);
					if(!file.exists()){
						File parent = file.getParentFile();
						if(!parent.exists()) parent.mkdirs();
						file.createNewFile();
						FileOutputStream out = new FileOutputStream(fullpath);
						try {
							out.write(readAll(in));
							out.flush();
							out.close();
							Log.e("marbleblastdebug", "save okay "+fullpath);
						} catch (Exception e) {
							out.close();
							file.delete();
							Log.e("marbleblastdebug", "save fail "+fullpath);
						}
					}
					in.close();
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt(key, version);
					System.out.println(url2);
					editor.commit();
				} catch (MalformedURLException e) {
					System.out.println("down fail "+path);
				} catch (IOException e) {
					File file = new File(path);
					file.delete();
					System.out.println("down fail "+path);
				}
			}
		}).start();
		// Always returns null; no texture is built here, so callers only trigger the download.
		return null;
	}
	
	/**
	 * Reads in 1024-byte chunks until end of stream, holding the whole image in memory; the input
	 * stream is left open for the caller to close.
	 */
	public  static byte[] readAll(InputStream in) throws Exception{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int count;
		while((count = in.read(buf))!=-1) out.write(buf, 0, count);
		out.close();
		return out.toByteArray();
	}

	public AdImageCache(Date date, int type, Set<String> keywords, boolean enabled, Location location) {}
}
