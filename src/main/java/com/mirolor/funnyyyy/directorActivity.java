/*
 * Main ring list screen. It scans the ringtone directory into rings, a list of HashMaps keyed
 * "_dir", "_title", "_ring_info", "_play" and "_iv_ico", and shows them through RingListAdapter.
 * One MediaPlayer, created in onCreate and released in onDestroy, plays one row at a time.
 * playingPosition, isPlaying and each row's "_play" flag record which row that is, and the row
 * listeners, PlayRunnable and the completion listener all update them. Row options call back into
 * this class to register a file as ringtone, notification or alarm, set it on a picked contact,
 * rename it or delete it. onResume rescans and rebuilds the adapter, and onCreate checks external
 * storage and sets up banner and interstitial ads when a network is present.
 */
package com.mirolor.funnyyyy;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import app.download.FormatUtils;
import app.download.Logger;
import app.download.NetworkChecker;
import app.download.PreferenceHelper;
import app.download.RingtoneScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class directorActivity extends ListActivity {

    /**
     * The same list object is handed to the adapter, so reloadRings refills it in place rather
     * than replacing it.
     */
    protected ArrayList rings;
    protected boolean ready = true;
    /**
     * True from the moment a row is started until it is stopped, finishes or fails. reloadRings
     * reads it to decide whether to reset the rows' "_play" flags.
     */
    Boolean isPlaying = false;
    protected int selectedIndex = 0;
    // 1500 means that no row is playing
    int playingPosition = 1500;
    /**
     * Last media-store URI produced by insertRingtone. OptionClickListener reads this field right
     * after the call to set the default sound.
     */
    Uri customRingtoneUri = null;
    /**
     * Shared by all rows. It is started on a worker thread and stopped and reset on the main
     * thread or by the completion listener.
     */
    MediaPlayer player;
    /**
     * Row saved before the contact picker opens. onActivityResult reads it to know which file to
     * assign to the picked contact.
     */
    public static int pendingOption = 0;
    /**
     * Both are filled by RenameClickListener from the rename dialog's text field.
     */
    EditText usernameEdit;
    String usernameText;
    private Button moreButton;
    private Button libraryButton;
    private ListView listView;
    RingListAdapter adapter;
    private boolean paused = false;
    private boolean loading;
    private int count = 0;
    /**
     * Receives message 1 from onKeyDown when Back is pressed.
     */
    Handler handler = new ExitHandler(this);
    private String sanitizedName;
    private AdView adView;
    private String bannerAdUnit;
    private String interstitialAdUnit;
    private String adThreshold;
    private String quitAdUnit;
    String mailTitle;
    String mailBody;
    /**
     * Stays null when onCreate found no network. showInterstitial checks for that, and
     * RowMenuClickListener catches the exception.
     */
    InterstitialAd interstitialAd;

    /**
     * Finds or creates the media-store row for a ring file, keeps its content URI in
     * customRingtoneUri and returns it. kind 1, 2 and 3 select ringtone, notification and alarm.
     * If the path is not an existing regular file, the store is left untouched and the previous
     * URI is returned.
     */
    Uri insertRingtone(int kind, int position) {
        String strFile = (String) ((HashMap) rings.get(position)).get("_dir");
        Logger.info("strFile", strFile);
        File srcFile = new File(strFile);
        ContentValues values = new ContentValues();
        if ((!srcFile.isFile()) || (!srcFile.exists()))
            return customRingtoneUri;

        Uri baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Looks up audio rows whose DATA column equals the file path, ordered by _ID, so the first
        // match has the lowest id.
        Cursor c = this.getContentResolver().query(baseUri, null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{strFile},
                MediaStore.MediaColumns._ID);

        // A file already in the store is only flagged IS_RINGTONE, whatever kind was asked for.
        // Its id is read from column 0 of the first match and appended to the base URI; for
        // example, id 42 gives the external audio URI followed by /42.
        if (c.moveToFirst() && c.getCount() > 0) {
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

            String id = c.getString(0);
            getContentResolver().update(baseUri, values,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{strFile});
            customRingtoneUri = ContentUris.withAppendedId(baseUri,
                    Long.valueOf(id));

        } else {
            if (!(c.moveToFirst() && c.getCount() > 0)) {
                // A new row records the path, the file name as title and the size, and sets
                // exactly one of the three sound flags to match kind, with IS_MUSIC false. Any
                // other kind sets none of them.
                values.put(MediaStore.MediaColumns.DATA,
                        srcFile.getAbsolutePath());
                Logger.info("strFile1", srcFile.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, srcFile.getName());
                Logger.info("strFile2", srcFile.getName());
                values.put(MediaStore.MediaColumns.SIZE, srcFile.length());
                Logger.info("strFile3", "" + srcFile.length() + "");
                if (kind == 1) {
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                }

                if (kind == 2) {
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                }

                if (kind == 3) {
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    values.put(MediaStore.Audio.Media.IS_ALARM, true);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                }

                // The table to insert into is chosen from the file's path, so a file on internal
                // storage goes to the internal audio table.
                Uri newUri = MediaStore.Audio.Media
                        .getContentUriForPath(srcFile.getAbsolutePath());
                customRingtoneUri = this.getContentResolver().insert(newUri, values);
            }
        }
        // The cursor is closed on both branches. The early return above comes before the query, so
        // it has no cursor to close.
        c.close();
        return customRingtoneUri;
    }

    /**
     * prepare in PlayRunnable blocks while the file is read, so each call starts its own thread to
     * keep the UI responsive.
     */
    void playAt(int position) {
        loading = true;
        new Thread(new PlayRunnable(this, position)).start();
    }

    /**
     * Non-cancelable dialog whose only button closes the activity. onCreate uses it for storage
     * problems.
     */
    private void showFailure(CharSequence msg) {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getText(R.string.alert_title_failure))
                .setMessage(msg)
                .setPositiveButton(R.string.alert_ok_button,
                        new FinishClickListener(this)).setCancelable(false)
                .show();
    }

    /**
     * Shows a toast when the row's path is empty. Otherwise it asks for confirmation and leaves
     * the deletion of that position to DeleteConfirmListener.
     */
    final void confirmDelete(int position) {
        String id = (String) ((HashMap) rings.get(position)).get("_dir");
        if (id.length() <= 0) {
            Toast.makeText(this, R.string.delete_failed, Toast.LENGTH_LONG)
                    .show();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.delete_ringtone)
                    .setMessage(R.string.confirm_delete_ringdroid)
                    .setPositiveButton(R.string.delete_ok_button,
                            new DeleteConfirmListener(this, position))
                    .setNegativeButton(R.string.delete_cancel_button,
                            new NoOpDialogListener(this)).setCancelable(true)
                    .show();
        }
    }

    /**
     * textEntryView is passed to RenameClickListener so the typed name can be read from it when OK
     * is pressed.
     */
    final void showRenameDialog(final int position) {
        final View textEntryView = LayoutInflater.from(this).inflate(
                R.layout.alert_dialog_text_entry, null);
        new AlertDialog.Builder(this)
                .setTitle(R.string.alert_dialog_text_entry)
                .setView(textEntryView)
                .setPositiveButton(R.string.alert_dialog_ok,
                        new RenameClickListener(this, textEntryView, position))
                .setNegativeButton(R.string.alert_dialog_cancel,
                        new EmptyClickListener(this)).show();
    }

    /**
     * Rescans the files, then builds a fresh adapter over the same rings list. from and to must
     * stay in this order because RingListAdapter reads them by index. Any exception is swallowed,
     * so a failed scan does not stop the screen.
     */
    private void setupAdapter() {
        try {
            reloadRings();

            String[] from = {"_iv_ico", "_title", "_ring_info", "_play",
                    "_id"};
            int[] to = new int[]{R.id.iv_ico, R.id.row_title, R.id.ring_info,
                    R.id.listplay, R.id.lajit};

            adapter = new RingListAdapter(this, this, rings, R.layout.ring_select_row_new, from,
                    to);

            listView = getListView();
            listView.setAdapter(adapter);
        } catch (Exception e) {
        }
    }

    /**
     * An ad is shown only once it has finished loading. Otherwise the call just logs.
     */
    public void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Logger.info("Logger", "adfulls  fail");
        }
    }

    /**
     * Spaces in the new name become underscores in the file name, but the name as typed is stored
     * as the title. The extension is the last three characters of the old path; for example,
     * /sdcard/ring/old tune.mp3 renamed to "My Tune" becomes /sdcard/ring/My_Tune.mp3 with the
     * title "My Tune".
     */
    protected void renameRing(int position, String strNewName) {
        sanitizedName = strNewName.replaceAll(" ", "_");
        String strOldName = (String) ((HashMap) rings.get(position)).get("_dir");
        Logger.info("jdoe", strOldName);
        String strParent = strOldName.substring(0, strOldName.lastIndexOf("/"));
        String strExt = strOldName.substring(strOldName.length() - 3,
                strOldName.length());

        File srcFile = new File(strOldName);
        File dstFile = new File(strParent + "/" + sanitizedName + "." + strExt);
        // The row map changes only after renameTo succeeds, so "_dir" keeps matching the file on
        // disk.
        if ((srcFile.isFile()) && (srcFile.exists())) {
            if (srcFile.renameTo(dstFile)) {

                ((HashMap) rings.get(position)).put("_title", strNewName);

                ((HashMap) rings.get(position)).put("_dir", strParent + "/"
                        + sanitizedName + "." + strExt);
                adapter.notifyDataSetChanged();
                Toast.makeText(directorActivity.this,
                        R.string.tip_rename_success, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(directorActivity.this,
                        R.string.tip_rename_fail_txt, Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(directorActivity.this,
                    R.string.tip_fileexists_txt, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Refills rings in place from a fresh scan while holding the list's lock, then appends each
     * file's length to "_ring_info".
     */
    protected void reloadRings() {
        synchronized (rings) {
            if (rings.size() > 0) {
                rings.clear();
            }
            rings.addAll(RingtoneScanner.scanRingtones(RingtoneScanner
                    .getRingtoneDirectory()));
            // The count is taken once after the scan and bounds the probing loop.
            count = rings.size();
            // Each file is prepared once to read its length, e.g. 95000 ms gives 95 seconds for
            // formatDuration; failures skip that file. A player of its own is used, so a clip
            // that is playing keeps playing.
            MediaPlayer probe = new MediaPlayer();
            for (int i = 0; i < count; i++) {
                try {
                    String filePath = (String) ((HashMap) rings.get(i))
                            .get("_dir");
                    probe.setDataSource(filePath);
                    probe.prepare();
                    ((HashMap) rings.get(i)).put("_ring_info", ((HashMap) rings
                            .get(i)).get("_ring_info")
                            + "  Length: "
                            + FormatUtils.formatDuration(probe.getDuration() / 1000));
                    probe.reset();
                    // "_play" is set to "noplay" only while nothing is playing. Otherwise this
                    // step leaves the flags alone.
                    if (!isPlaying)
                        ((HashMap) rings.get(i)).put("_play", "noplay");
                } catch (Exception e) {
                    // A file that cannot be prepared leaves the player unusable until reset.
                    probe.reset();
                    e.printStackTrace();
                }
            }
            // The probe player is released once every file has been tried.
            probe.release();
        }
    }

    /**
     * Builds six entries, each an icon plus the label at the same index of set_ring_option. Their
     * order defines the index that OptionClickListener switches on, so adding or reordering
     * entries means changing both.
     */
    public ListAdapter buildOptionsAdapter() {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("ImageManager", R.drawable.set_list_item_volume);
        map1.put("ItemManager", getResources().getStringArray(R.array.set_ring_option)[0]);
        list.add(map1);

        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("ImageManager", R.drawable.set_list_item_email);
        map2.put("ItemManager", getResources().getStringArray(R.array.set_ring_option)[1]);
        list.add(map2);

        HashMap<String, Object> map3 = new HashMap<String, Object>();
        map3.put("ImageManager", R.drawable.set_list_item_alarms);
        map3.put("ItemManager", getResources().getStringArray(R.array.set_ring_option)[2]);
        list.add(map3);

        HashMap<String, Object> map4 = new HashMap<String, Object>();
        map4.put("ImageManager", R.drawable.set_list_item_person);
        map4.put("ItemManager", getResources().getStringArray(R.array.set_ring_option)[3]);
        list.add(map4);

        HashMap<String, Object> map5 = new HashMap<String, Object>();
        map5.put("ImageManager", R.drawable.set_list_item_edit);
        map5.put("ItemManager", getResources().getStringArray(R.array.set_ring_option)[4]);
        list.add(map5);

        HashMap<String, Object> map6 = new HashMap<String, Object>();
        map6.put("ImageManager", R.drawable.set_list_item_delet);
        map6.put("ItemManager", getResources().getStringArray(R.array.set_ring_option)[5]);
        list.add(map6);

        ListAdapter adapter = new SimpleAdapter(this, list,
                R.layout.set_list_item, new String[]{"ImageManager",
                "ItemManager"}, new int[]{R.id.ImageManager,
                R.id.ItemManager});

        return adapter;
    }

    /**
     * Only a player that is currently playing is stopped and reset. A player in any other state is
     * left as it is.
     */
    public void stopPlayback() {
        if (player.isPlaying()) {
            player.stop();
            player.reset();
        }
    }

    /**
     * Request code 0 is the contact picker opened by option 3. A cancelled picker returns null
     * data, and nothing happens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (data != null) {
                    try {
                        Uri uri = data.getData();
                        ContentValues cv = new ContentValues();
                        // The row saved in pendingOption is registered as a ringtone, and its URI
                        // string becomes the contact's custom_ringtone. A null URI from
                        // insertRingtone throws here and shows the failure toast.
                        cv.put("custom_ringtone", insertRingtone(1, pendingOption).toString());
                        // The contact id is the text after the last "/". For example,
                        // .../contacts/17 gives 17, which is used in the _id selection.
                        int idx = uri.toString().lastIndexOf("/");
                        String numId = uri.toString().substring(idx + 1, uri.toString().length());
                        Long num = Long.parseLong(numId);
                        Logger.info("iii", num + "   num");
                        getContentResolver().update(uri, cv, "_id = " + num, null);
                        Toast.makeText(directorActivity.this,
                                R.string.tip_set_ring_success,
                                Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(directorActivity.this,
                                R.string.tip_set_ring_failed, Toast.LENGTH_LONG)
                                .show();
                    }

                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.ring_select);

        mailTitle = getResources().getString(R.string.rb_menu_mailtitile);
        mailBody = getResources().getString(R.string.rb_menu_mail);


        player = new MediaPlayer();
        moreButton = (Button) findViewById(R.id.btn_more);
        libraryButton = (Button) findViewById(R.id.btn_mylibrary);
        moreButton.setOnClickListener(new MoreClickListener(this));
        libraryButton.setOnClickListener(new OpenLibraryClickListener(this));

        final String status = Environment.getExternalStorageState();
        Logger.info("sdcard", status);
        // Read-only or shared storage only shows the failure dialog. Any other state that is not
        // mounted also shows it but still goes on to build the list.
        if (status.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            showFailure(getResources().getText(R.string.sdcard_readonly));
        } else if (status.equals(Environment.MEDIA_SHARED)) {
            showFailure(getResources().getText(R.string.sdcard_shared));
        } else {
            if (!status.equals(Environment.MEDIA_MOUNTED)) {
                showFailure(getResources().getText(R.string.no_sdcard));
            }
            // rings must exist before setupAdapter, because reloadRings locks on it and the
            // adapter keeps the same list.
            rings = new ArrayList();
            setupAdapter();
            PreferenceHelper ph = new PreferenceHelper(this);
            // The ad unit ids come from the "config" preferences, and each is read by its own key.
            bannerAdUnit = ph.loadPreference("config", "adone");
            interstitialAdUnit = ph.loadPreference("config", "adfull");
            Logger.info("Logger", "admob  " + bannerAdUnit);
            Logger.info("Logger", "adthr  " + adThreshold);
            quitAdUnit = ph.loadPreference("config", "quit");
            Logger.info("Logger", "quit  " + quitAdUnit);

            // Ads are created only when a network is present. Without one, adView and
            // interstitialAd stay null.
            if (NetworkChecker.isConnected(this)) {
                RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.rl2);

                adView = new AdView(this);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(bannerAdUnit);
                adContainer.addView(adView);

                // Initiate a generic request to load it with an ad
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(interstitialAdUnit);
                interstitialAd.setAdListener(new InterstitialAdListener(this));
                AdRequest adRequestInter = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequestInter);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back: playback stops, an ad may show, and message 1 goes to the exit
        // handler instead of the default back action.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            stopPlayback();
            showInterstitial();
            handler.sendEmptyMessage(1);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true consumes Back, so the default back action does not run.
        return true;
    }

    @Override
    protected void onDestroy() {
        // After release the player cannot be used again, so this must come after any playback
        // code.
        player.release();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Runs after onCreate too, so on first start the directory is scanned and every file
        // probed in both. Later it picks up files that were renamed, added or deleted while the
        // screen was away.
        setupAdapter();
        super.onResume();
    }
}
