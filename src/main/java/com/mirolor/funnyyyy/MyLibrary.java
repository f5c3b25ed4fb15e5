/*
 * Category screen: onCreate reads the ad id and feed addresses saved by FirstActivity, adds a
 * banner when online and shows a wait dialog. It then assigns a LibraryResultHandler and starts a
 * LoadListRunnable thread. showRingList turns SortEntry items into row maps, binds them through
 * RingListAdapter2 and closes the dialog. A search intent becomes a web search address posted to
 * MyLibraryHandler.
 */
package com.mirolor.funnyyyy;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.download.NetworkChecker;
import app.download.PreferenceHelper;
import app.download.SortEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyLibrary extends ListActivity
{
  private static ArrayList cachedRings;
  private AdView adView;
  private String adTwoId;
  private MyLibraryHandler searchHandler;
  boolean finished = false;
  ArrayList ringList;
  private String quitText;
  private int pendingCount = 0;
  private boolean paused = false;
  boolean playing = false;
  private MediaPlayer mediaPlayer;
  protected Handler handler;
  private String logTag = "Logger";
  private String ringDir;
  ProgressDialog waitDialog = null;
  /**
   * Static, set in onCreate from the "url" preference; buildRingList reads it, so it must run
   * after onCreate.
   */
  private static String ringBaseUrl;
  private String siteUrl;
  ProgressDialog loadingDialog;
  private RingListAdapter2 ringAdapter;
  private ListView listView;
  String xmlPath;

  static
  {
    cachedRings = new ArrayList();
  }

  public MyLibrary()
  {
    // When storage is not mounted, a fixed internal path is used instead.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
      this.ringDir = (Environment.getExternalStorageDirectory().getPath() + "/examplesoft/ringtone/");
    else {
      this.ringDir = "/data/examplesoft/ringtone/";
    }
    // Created in the constructor, which runs on the main thread, so searchHandler delivers its
    // messages there; the player is released in onDestroy.
    this.searchHandler = new MyLibraryHandler(this);
    this.mediaPlayer = new MediaPlayer();
  }

  /**
   * Builds one row map per SortEntry: _title is the entry name, _ring_info its mp3 count and
   * _iv_ico a fixed icon. An empty list gives an empty result.
   */
  public static ArrayList buildRingList(List paramList)
  {
    ArrayList localArrayList = new ArrayList();
    for (int i = 0; i < paramList.size(); i++)
    {
      String title = ((SortEntry)paramList.get(i)).getName();
      String info = ((SortEntry)paramList.get(i)).getMp3Count();
      HashMap hashMap = new HashMap();

      hashMap.put("_ring_info", info);
      hashMap.put("_iv_ico", R.drawable.type_ringtone_mp3);

      hashMap.put("_title", title);
      // For base "B" and title "Funny" the address is "B//Funny//index.xml".
      hashMap.put("_dir", ringBaseUrl + "//" + title + "//index.xml");

      localArrayList.add(hashMap);
    }
    return localArrayList;
  }

  private void handleSearchIntent(Intent paramIntent)
  {
    String str;
    // Only ACTION_SEARCH intents are handled; the query travels to searchHandler as message code
    // 11 with a 0 ms delay. Uri.encode escapes the text, so "a b" becomes "a%20b".
    if (Intent.ACTION_SEARCH.equals(paramIntent.getAction()))
    {
      str = paramIntent.getStringExtra(SearchManager.QUERY);
      Message localMessage = new Message();
      localMessage.what = 11;
      // The search query is URL encoded into the address.
      localMessage.obj = ("http://www.baidu.com/s?wd=" + Uri.encode(str));
      this.searchHandler.sendMessageDelayed(localMessage, 0L);
    }
  }

  public void cleanup()
  {
  }

  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  protected void onNewIntent(Intent paramIntent)
  {
    // setIntent makes later getIntent calls return the search intent rather than the one that
    // started the activity.
    setIntent(paramIntent);
    handleSearchIntent(paramIntent);
  }

  public boolean onSearchRequested()
  {
    // "search" is the initial query text, true selects it so typing replaces it, and false keeps
    // the search local to this app.
    startSearch("search", true, null, false);
    return true;
  }

  final void showRingList(List paramList)
  {
    // Rows are appended to ringList, which onCreate creates empty, so a second call shows both
    // lists; a new adapter is built each time.
    this.ringList.addAll(buildRingList(paramList));
    String[] arrayOfString = { "_iv_ico", "_title", "_ring_info", "_id" };
    RingListAdapter2 ringListAdapter2 = new RingListAdapter2(this, this, this.ringList, R.layout.ring_select_row_web, arrayOfString, new int[] { R.id.iv_ico, R.id.row_title, R.id.ring_info, R.id.lajit });
    this.listView = getListView();
    this.listView.setAdapter(ringListAdapter2);
    this.ringAdapter = ringListAdapter2;
    // waitDialog is set in onCreate, which must run first.
    this.waitDialog.dismiss();
  }

 
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.mylibrary);
    this.ringList = new ArrayList();
    PreferenceHelper prefs = new PreferenceHelper(this);
    this.adTwoId = prefs.loadPreference("config", "adtwo");
    this.quitText = prefs.loadPreference("config", "quit");
    MyLibrary.ringBaseUrl = prefs.loadPreference("config", "url");
    this.xmlPath = prefs.loadPreference("config", "path");
    // The banner is only created when a network is connected; adView stays null otherwise.
    if(NetworkChecker.isConnected(this)) {

    RelativeLayout adLayout = (RelativeLayout)findViewById(R.id.rl3);
    this.adView  = new AdView(this);
    this.adView.setAdSize(AdSize.SMART_BANNER);
    this.adView.setAdUnitId(this.adTwoId);
    adLayout.addView(this.adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    this.adView.loadAd(adRequest);
    }
    this.siteUrl = prefs.loadPreference("config", "site");
    // The final true makes the dialog indeterminate.
    this.waitDialog = ProgressDialog.show(this, getString(R.string.alert_dialog_wait), getString(R.string.alert_dialog_getmp3), true);
    LoadListRunnable loadListRunnable = new LoadListRunnable(this);
    try {
      // The result handler is assigned before the loader thread starts, so the loader can always
      // post to it.
      handler =  new LibraryResultHandler(this);
      new Thread(loadListRunnable).start();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public void release()
  {
  } 

  protected void onDestroy()
  {
    this.mediaPlayer.release();
    super.onDestroy();
  }
}
