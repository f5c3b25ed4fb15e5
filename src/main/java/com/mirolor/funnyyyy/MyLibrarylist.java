/*
 * Screen listing the MP3 entries of one feed, whose address arrives in the "mp3xml" extra.
 * onCreate shows a loading dialog, assigns a PlaylistLoadHandler, starts a PlaylistLoader thread
 * and sets up one MediaPlayer; showRingList then binds the entries through WebRingAdapter.
 * playRing hands playback setup to a PlayRunnable2 thread, and onPrepared marks the row at
 * playIndex as playing and starts it. download records the target file in downloadPath, which
 * showOptionsDialog, insertMediaRecord and onActivityResult read afterwards, so it must run before
 * them.
 */
package com.mirolor.funnyyyy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.download.FileNameUtils;
import app.download.Logger;
import app.download.Mp3Entry;
import app.download.MultiThreadDownloader;
import app.download.NetworkChecker;
import app.download.PreferenceHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ResourceAsColor") public class MyLibrarylist extends ListActivity
  implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener
{
  private static String baseUrl;
  /**
   * Static, so every instance shares it; stopAllDownloads stops the downloaders held here and
   * empties it.
   */
  static ArrayList downloadThreads = new ArrayList();
  String mp3Xml;
  PlaylistHandler searchHandler;
  private boolean loading;
  private int retryCount = 0;
  private String ringDir;
  ArrayList ringList;
  boolean finished = false;
  Uri ringUri;
  MediaPlayer player;
  private String adThreeId;
  private String quitText;
  private String siteUrl;
  private String downloadPath;
  private ListView listView;
  WebRingAdapter listAdapter;
  ProgressDialog progressDialog;
  String selectedPath;
  int playingPosition = 1500;
  /**
   * Row that onPrepared marks as playing; it must be a valid index into ringList when the player
   * becomes prepared.
   */
  int playIndex = 0;
  Boolean isPlaying = false;
  boolean stopped = false;
  String logTag = "logger";
  Handler handler = null;
  ProgressDialog loadingDialog = null;
  private AdView adView;
  protected Toast toast;

  public MyLibrarylist()
  {
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
      this.ringDir = (Environment.getExternalStorageDirectory().getPath() + "/examplesoft/ringtone/");
    else {
      this.ringDir = "/data/examplesoft/ringtone/";
    }
    this.searchHandler = new PlaylistHandler(this);
  }

  /**
   * Builds one row map per Mp3Entry holding its name, size, time and url; every row starts with
   * ring_info_play set to "noplay" and ring_huanchongtishi set to "1". An empty list gives an
   * empty result.
   */
  public static ArrayList buildRingList(List paramList)
  {
    ArrayList localArrayList = new ArrayList();
    for (int i = 0; i < paramList.size(); i++)
    {
      String title = ((Mp3Entry)paramList.get(i)).getName();
      String  size= ((Mp3Entry)paramList.get(i)).getSize();
       String url = ((Mp3Entry)paramList.get(i)).getUrl();
     String time =  ((Mp3Entry)paramList.get(i)).getTime();
      HashMap hashMap = new HashMap();
      hashMap.put("ring_info_size", size);
      hashMap.put("ring_info_time", time);
      Logger.log("time", time);
      hashMap.put("ring_info_play", "noplay");
      hashMap.put("ring_info_name", title);
      hashMap.put("ring_info_url", url);
      hashMap.put("ring_huanchongtishi", "1");

      localArrayList.add(hashMap);
    }
    return localArrayList;
  }

  /**
   * Runs playback setup for row position on its own thread. The loading flag is set before
   * that thread starts.
   */
  void playRing(int position)
  {
    this.loading = true;
    PlayRunnable2 playRunnable2 = new PlayRunnable2(this, position);
    new Thread(playRunnable2).start();
  }

  public void onBufferingUpdate(MediaPlayer paramMediaPlayer, int paramInt)
  {
    // paramInt is the buffered percentage reported by MediaPlayer.
    Logger.log(this.logTag, paramInt + "zhunbei");
  }

  public void onClick(View paramView)
  {
  }

  public void onCompletion(MediaPlayer paramMediaPlayer)
  {
    Logger.log(this.logTag, "Completion");
    
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.mylibrarylist);
    Intent intent = getIntent();
    this.progressDialog = new ProgressDialog(this);
    this.progressDialog.setButton(getString(R.string.btn_cancel), new PlaylistCancelListener(this));
     mp3Xml = intent.getStringExtra("mp3xml");
     Logger.log("mp3url", this.mp3Xml);
    this.ringList = new ArrayList();
    PreferenceHelper prefs = new PreferenceHelper(this);
    this.adThreeId = prefs.loadPreference("config", "adthr");
    this.quitText = prefs.loadPreference("config", "quit");
    baseUrl = prefs.loadPreference("config", "url");
      this.siteUrl = prefs.loadPreference("config", "site");

    // The banner, using the "adthr" id, is only added when a network is connected.
    if(NetworkChecker.isConnected(this)) {

     RelativeLayout adLayout = (RelativeLayout)findViewById(R.id.rl3);
    this.adView  = new AdView(this);
    this.adView.setAdSize(AdSize.SMART_BANNER);
    this.adView.setAdUnitId(this.adThreeId);
    adLayout.addView(this.adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    this.adView.loadAd(adRequest);
    }
    this.loadingDialog = ProgressDialog.show(this, getString(R.string.alert_dialog_wait), getString(R.string.alert_dialog_getmp3), true);
    PlaylistLoader playlistLoader = new PlaylistLoader(this);
    try {
      // The load handler is assigned before the loader thread starts, so the loader can always
      // deliver its result.
      handler =  new PlaylistLoadHandler(this);
      new Thread(playlistLoader).start();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The player is created after the loader thread starts but before onCreate returns; it plays
    // on the music stream and reports errors, buffering and preparation back to this activity.
    this.player = new MediaPlayer();
    this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    this.player.setOnErrorListener(this);
    this.player.setOnBufferingUpdateListener(this);
    this.player.setOnPreparedListener(this);
  }

  public boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2)
  {
    // Returning false tells MediaPlayer the error was not handled, so it goes on to call the
    // completion listener if one is set.
    return false;
  }

  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    if (paramInt == KeyEvent.KEYCODE_BACK)
    {
      // Pressing back stops every active download and the player before the activity closes;
      // clearing finished first ends the progress loop, as cancelling does.
      this.finished = false;
      stopAllDownloads();
      stopPlayer();
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  protected void onNewIntent(Intent paramIntent)
  {
    setIntent(paramIntent);
    handleSearchIntent(paramIntent);
  }

  public void onPrepared(MediaPlayer paramMediaPlayer)
  {
    Logger.log(this.logTag, "begin");

    ((HashMap)this.ringList.get(this.playIndex)).put("ring_info_play", "play");
    this.listAdapter.notifyDataSetChanged();  
    paramMediaPlayer.start();
  }

  public boolean onSearchRequested()
  {
    startSearch("search", true, null, false);
    return true;
  }

  private void handleSearchIntent(Intent intent) {
    // A search intent becomes message 11 carrying the encoded query address, posted at once to
    // PlaylistHandler.
    if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
      Message msg = new Message();
      String query = intent.getStringExtra(SearchManager.QUERY);
      msg.what = 11;
      msg.obj = "http://www.baidu.com/s?wd=" + Uri.encode(query);
      searchHandler.sendMessageDelayed(msg, 0);
    }
  }


 public void showOptionsDialog() {
  // The title is derived from downloadPath, so download must have run first; the chosen item is
  // handled by RingtoneSetListener.
  String currentName = FileNameUtils.getDisplayName(downloadPath);
  AlertDialog.Builder builderChoose = new AlertDialog.Builder(this);
  builderChoose.setIcon(R.drawable.type_music)
          .setTitle(currentName)
          .setAdapter(buildOptionsAdapter(), new RingtoneSetListener(this))
   .show();
 }

	 public ListAdapter buildOptionsAdapter() {
	  // Builds four rows in a fixed order, each pairing an icon with the matching entry of
	  // set_ring_option_down, whose indexes 0 to 3 must exist. setAdapter passes the clicked row's
	  // index to RingtoneSetListener, so the order here fixes which index each option gets.
	  List list = new ArrayList();
	
	 HashMap hashmap = new HashMap();
	  hashmap.put("ImageManager", R.drawable.set_list_item_volume);

	  hashmap.put("ItemManager", getResources().getStringArray(R.array.set_ring_option_down)[0]);

	  list.add(hashmap);
	 hashmap = new HashMap();
	  hashmap.put("ImageManager", R.drawable.set_list_item_email);

	  hashmap.put("ItemManager", getResources().getStringArray(R.array.set_ring_option_down)[1]);

	  list.add(hashmap);
	hashmap = new HashMap();
	  hashmap.put("ImageManager", R.drawable.set_list_item_alarms);

	  hashmap.put("ItemManager", getResources().getStringArray(R.array.set_ring_option_down)[2]);
	  list.add(hashmap);

	  hashmap = new HashMap();
	  hashmap.put("ImageManager", R.drawable.set_list_item_person);

	  hashmap.put("ItemManager", getResources().getStringArray(R.array.set_ring_option_down)[3]);

	  list.add(hashmap);

	  SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.set_list_item,
	  new String[]{"ImageManager", "ItemManager"},
	  new int[]{R.id.ImageManager, R.id.ItemManager});
	
	  return adapter;
  }

// Registers the downloaded file in the media store (or flags an existing entry) and returns its uri.
Uri insertMediaRecord(int setType)
{
  // downloadPath must name the downloaded file; it is set by download.
  String strFile = this.downloadPath;
  Logger.log("strFile", strFile);
  File localFile = new File(strFile);
  try {
    // The media store is searched by canonical path; if resolving it throws, the path as given is
    // used.
    strFile = localFile.getCanonicalPath();
  }
  catch (IOException e)
  {
  }
  ContentValues localContentValues = new ContentValues();

  // When the file is missing nothing is written and the previous ringUri, possibly null, is
  // returned.
  if (localFile.isFile() && localFile.exists()) {

    Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    Cursor localCursor = getContentResolver().query(uri, null, "_data=?", new String[] { strFile }, "_id");
    // A matching row only gets is_ringtone set, whatever setType is, and its uri is built from the
    // id in the first column of the result.
    if ((localCursor.moveToFirst()) && (localCursor.getCount() > 0))
    {
      localContentValues.put("is_ringtone", true);
      String id = localCursor.getString(0);
      getContentResolver().update(uri, localContentValues, "_data=?", new String[] { strFile });
      this.ringUri = ContentUris.withAppendedId(uri, Long.valueOf(id));
    } else if ((!localCursor.moveToFirst()) || (localCursor.getCount() <= 0)) {
      localContentValues.put("_data", localFile.getAbsolutePath());
      Logger.log("strFile1", localFile.getAbsolutePath());
      localContentValues.put("title", localFile.getName());
      Logger.log("strFile2", localFile.getName());
      localContentValues.put("_size", localFile.length());
      Logger.log("strFile3", localFile.length() + "");

      // setType picks one flag: 1 ringtone, 2 notification, 3 alarm; e.g. 2 writes is_notification
      // true and the other three false. Any other value inserts the row with no flags.
      if (setType == 1)
      {
        localContentValues.put("is_ringtone", true);
        localContentValues.put("is_notification", false);
        localContentValues.put("is_alarm", false);
        localContentValues.put("is_music", false);
      }

      if (setType == 2)
      {
        localContentValues.put("is_ringtone", false);
        localContentValues.put("is_notification", true);
        localContentValues.put("is_alarm", false);
        localContentValues.put("is_music", false);
      }

      if (setType == 3)
      {
        localContentValues.put("is_ringtone", false);
        localContentValues.put("is_notification", false);
        localContentValues.put("is_alarm", true);
        localContentValues.put("is_music", false);
      }

      // getContentUriForPath picks the internal or external audio table for this path, and the
      // returned uri becomes ringUri.
      Uri newUri = MediaStore.Audio.Media.getContentUriForPath(localFile.getAbsolutePath());
      this.ringUri = getContentResolver().insert(newUri, localContentValues);
    }
    localCursor.close();
  }

 return this.ringUri;
}


  /**
   * Appends the rows to ringList and binds a new WebRingAdapter that maps the six keys to the row
   * views in order. It keeps the adapter in listAdapter for onPrepared and closes loadingDialog,
   * so onCreate must have shown that dialog first.
   */
  final void showRingList(List paramList)
  {
    this.ringList.addAll(buildRingList(paramList));
    String[] arrayOfString = { "ring_info_play","ring_info_name", "ring_info_size", "ring_info_time", "ring_info_url", "ring_huanchongtishi" };
    WebRingAdapter adapter = new WebRingAdapter(this, this, this.ringList, R.layout.ring_select_row_web, arrayOfString, new int[] {R.id.listplay, R.id.row_title, R.id.ring_size, R.id.ring_time, R.id.lajit, R.id.huanchongtishi });
    this.listView = getListView();
    this.listView.setAdapter(adapter);
    this.listAdapter = adapter;
    this.loadingDialog.dismiss();
  }

  
  /**
   * Stops only a playing player; reset then returns it to the idle state so it can be given a new
   * source and prepared again. A paused or prepared player is left as is.
   */
  public void stopPlayer() {
    if ((this.player != null) && (this.player.isPlaying())) {
      this.player.stop();
      this.player.reset();
    }
  }

 
  
 /**
  * Saves to the ringtone folder on external storage when mounted, otherwise under a fixed path.
  */
 public void download(String url)
 {
   boolean state = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
   if (state) {
     this.downloadPath = (Environment.getExternalStorageDirectory().getPath() + "/examplesoft/ringtone/");
   } else {
     this.downloadPath = "/data/examplesoft/ringtone/";
   }
   // The file name is everything after the last '/': "x/y/a.mp3" gives "a.mp3", and a url with no
   // '/' is used whole since lastIndexOf returns -1.
   String fileName = url.substring(1 + url.lastIndexOf('/'));
   this.downloadPath = (this.downloadPath + fileName);
   DownloadTask task = new DownloadTask(this);
   // DownloadTask receives the url, the full target path and the string "3" as its three
   // parameters.
   task.execute(new String[] { url, this.downloadPath, String.valueOf(3) });
 }


  /**
   * Entries that are null or whose thread has ended are skipped; the others get stopAll. The list
   * is cleared either way, so entries from every instance are dropped.
   */
  public void stopAllDownloads()
  {
    for (int i = 0; i < downloadThreads.size(); i++)
    {
      MultiThreadDownloader downloader = (MultiThreadDownloader)downloadThreads.get(i);
      if ((downloader == null) || (!downloader.isAlive())) {
        continue;
      }
      downloader.stopAll();
    }
    downloadThreads.clear();
  }

  public void cleanup()
  {
  }

  protected void onDestroy()
  {
    this.player.release();
    super.onDestroy();
  }

 
  protected void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
      super.onActivityResult(requestCode, resultCode, intent);
    Uri uri;
    // Only request code 0 with a result intent is handled; the returned uri is the record to
    // update.
    switch (requestCode) {
      case 0:
        if (intent != null) {
          try {
            uri = intent.getData();
            ContentValues values = new ContentValues();
            // insertMediaRecord(1) registers the downloaded file as a ringtone, and its uri is
            // stored in custom_ringtone.
            values.put("custom_ringtone", insertMediaRecord(1).toString());
            // the row id is the last path segment of the returned uri
            Long rowNum =
                    Long.parseLong(uri.toString().substring(uri.toString().lastIndexOf("/") + 1, uri.toString().length()));
            Logger.log("iii", rowNum + "   num");
            // For a uri ending in "/42" the update targets the row whose _id equals 42.
            getContentResolver().update(uri, values,
                    MediaStore.Audio.Media._ID + " = " + rowNum, null);

            Toast.makeText(this, R.string.tip_set_ring_success, Toast.LENGTH_SHORT).show();
          } catch (Exception localException) {

            // Any exception, including a null uri from either side, shows the failure toast
            // instead.
            Toast.makeText(this, R.string.tip_set_ring_failed, Toast.LENGTH_SHORT).show();
          }
        }
        break;
      default:
        break;
    }
  }

  }
