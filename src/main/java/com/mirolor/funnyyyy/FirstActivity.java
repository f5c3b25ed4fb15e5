/*
 * Startup screen: onCreate shows a progress indicator, creates a StartupHandler and runs an
 * InitRunnable on a new thread. loadConfig saves the ad unit ids and feed addresses as
 * preferences. It takes them from the feed when a network is connected, and from built-in values
 * when offline or when the fetch throws. On a first run it copies the bundled assets into a
 * ringtone folder on external storage and marks that in the "start" preference. startMain hides
 * the indicator, opens the next screen by its action and closes this one.
 */
package com.mirolor.funnyyyy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import app.download.FileUtils;
import app.download.Logger;
import app.download.NetworkChecker;
import app.download.PreferenceHelper;
import app.download.SiteEntry;
import app.download.XmlFeedLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FirstActivity extends Activity {
	/**
	 * Assigned in onCreate before the InitRunnable thread is started, so the field is already set
	 * when that thread runs.
	 */
	Handler handler;

	private String adOneId = "";
	private String adTwoId = "";
	private String adThreeId = "";
	private String fullAdId="";
	private String startState;
	private String url;
	private String xmlPath;
	private String logTag = "logger";

	/**
	 * Every path writes the preferences before the first-run check, so the asset copy below runs
	 * whether the feed loaded, failed or was skipped for lack of a network.
	 */
	final void loadConfig()
	{
		if(NetworkChecker.isConnected(this)) {

			try {
				// Any exception thrown in this block, by the fetch, a getter or a save, sends
				// control to the catch, which writes the built-in values for all six keys.
				SiteEntry config = XmlFeedLoader.fetchSites();
				adOneId = config.getAdOne();
				adTwoId = config.getAdTwo();
				adThreeId = config.getAdThree();
				fullAdId = config.getAdFull();
				url = config.getUrl();
				xmlPath = config.getPath();
				Logger.log(logTag, "1 " + adThreeId);
				// These keys are read back elsewhere with loadPreference("config", key), for
				// example "adtwo" and "path" in MyLibrary and "adthr" in MyLibrarylist.
				PreferenceHelper prefs = new PreferenceHelper(this);
				
				prefs.savePreference("adone", adOneId);
				prefs.savePreference("adtwo", adTwoId);
				prefs.savePreference("adthr", adThreeId);
				prefs.savePreference("adfull", fullAdId);
				prefs.savePreference("url", url);
				prefs.savePreference("path", xmlPath);
				Logger.log("5", "5 " + xmlPath);
			} catch (Exception e) {
				// remote config could not be read: store the built-in defaults
				PreferenceHelper prefs = new PreferenceHelper(this);
				Logger.log(logTag, " 2" + adThreeId);
				 prefs.savePreference("adone", "YOUR_ADMOB_AD_UNIT_ONE");
				 prefs.savePreference("adtwo", "YOUR_ADMOB_AD_UNIT_TWO");
				 prefs.savePreference("adthr", "YOUR_ADMOB_AD_UNIT_THREE");
				 prefs.savePreference("adfull", "YOUR_ADMOB_AD_UNIT_FULL");
				 prefs.savePreference("url", "http://192.168.1.109/ringtone1/");
				 prefs.savePreference("path", "http://192.168.1.109/ringtone1/index.xml");
			}
			
			
		} else {
			PreferenceHelper prefs = new PreferenceHelper(this);
			Logger.log(logTag, "3 " + adThreeId);
			 prefs.savePreference("adone", "YOUR_ADMOB_AD_UNIT_ONE");
			 prefs.savePreference("adtwo", "YOUR_ADMOB_AD_UNIT_TWO");
			 prefs.savePreference("adthr", "YOUR_ADMOB_AD_UNIT_THREE");
			 prefs.savePreference("adfull", "YOUR_ADMOB_AD_UNIT_FULL");
			 prefs.savePreference("url", "http://192.168.1.109/ringtone1/");		
			
		}
		
		PreferenceHelper prefs = new PreferenceHelper(this);
		// The copy runs only while the stored start value is empty; "2" is saved only after
		// copyAssets returns true, so a failed copy is tried again on the next launch.
		startState = prefs.loadPreference("config", "start");
		Log.e("start", " " + startState);
		if ("".equals(startState)) {
			if (copyAssets()) {
				this.startState = "2";
				prefs.savePreference("start", startState);
			}

		}
	}
	
	 /**
	  * Copies one asset to filepath only when no file exists there, so earlier copies are never
	  * overwritten. Bytes move through a 1024-byte buffer flushed after each chunk. An IOException
	  * is printed and not rethrown; the finally block closes whichever raw stream is still open,
	  * and the closes in the try set the references to null so that block does not close them
	  * again.
	  */
	 private void copyAsset(String filename, String filepath) {
	        AssetManager assetManager = this.getAssets();
	 
	        InputStream in = null;
	        OutputStream out = null;
	        try {
	            File file = new File(filepath);
	            if(!file.exists()) {
	                in = assetManager.open(filename);
	                BufferedInputStream inputStream = new BufferedInputStream(in);
	                out = new FileOutputStream(filepath);
	                BufferedOutputStream outputStream = new BufferedOutputStream(out);
	                byte[] buffer = new byte[1024];
	                int length = -1;
	                while((length = inputStream.read(buffer)) != -1) {
	                    outputStream.write(buffer,0,length);
	                    outputStream.flush();
	                }
	                inputStream.close();
	                inputStream = null;
	                in.close();
	                in = null;
	                outputStream.close();
	                outputStream = null;
	                out.close();
	                out = null;
	            }
	 
	        }
	        catch(IOException e) {
	            e.printStackTrace();
	        }
	        finally {
	            if(in != null) {
	                try {
	                    in.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	 
	            if(out != null) {
	                try {
	                    out.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	 
	        }
	 
	    }

	final void startMain() {
		setProgressBarVisibility(false);
		// The next screen is started by an implicit action built from the package name, for
		// example "com.mirolor.funnyyyy.action.ACTION_MAIN". It must match an intent filter in
		// the manifest.
		String mainAction = getPackageName() + ".action.ACTION_MAIN";
		startActivity(new Intent(mainAction));
		finish();
	}
	
	/**
	 * Returns false when external storage is not mounted or the listing throws. copyAsset catches
	 * its own errors, so true means the folder exists and the asset root was listed, not that each
	 * file was written.
	 */
	private boolean copyAssets() {
		Logger.log(logTag, "push file");
		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED)) {
			String ringDir = Environment.getExternalStorageDirectory().getPath()
					+ "/examplesoft/ringtone/";
			Logger.log(logTag, "lujing " + Environment.getExternalStorageDirectory().getPath());
			try {
				FileUtils.ensureDirectory(ringDir);
				AssetManager assetManager = this.getResources().getAssets();
				String[] files = assetManager.list("");
				for (int index = 0; index < files.length; index++) {
					// Each root asset keeps its name, e.g. asset "a.mp3" goes to ringDir +
					// "a.mp3".
					copyAsset(files[index], ringDir + files[index]);
				}
				return true;
			} catch (Exception exc) {
				Log.e(logTag, "push file failed", exc);
			}
		}

		return false;

	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Window features must be requested before setContentView; asking afterwards throws.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.first);
		setProgressBarVisibility(true);
		handler = new StartupHandler(this);
		InitRunnable initRunnable = new InitRunnable(this);
		new Thread(initRunnable).start();
		
		
	}

}
