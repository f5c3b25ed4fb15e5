/*
 * Exercises the main ringtone screen on a mounted emulated SD card. The setup fills its ringtone
 * folder with three clips whose modification times are staggered. Each test builds the screen with
 * Robolectric and works it through row views rebuilt from the adapter, their play and options
 * buttons, the latest alert dialog and key events. After each action it idles the main looper so
 * posted work has run. Results are read back from the files on disk, the rows, toasts, system
 * settings, the content resolver's update log and the MediaProvider registered under the media
 * authority.
 */
package com.mirolor.funnyyyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

import host.AppLauncher;
import host.MediaProvider;

/** The main screen, directorActivity, used through its rows, buttons and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class RingtonesTest {
    /**
     * The folder the screen scans; clips are copied into it before the activity starts so the
     * first scan sees them.
     */
    private File ringDir;
    private ActivityController<directorActivity> controller;
    private directorActivity screen;
    /**
     * Captures inserted audio rows in order, so rows.get(n) is the nth insert.
     */
    private MediaProvider media;

    @Before
    public void phone() throws Exception {
        // Mounted state is set first; the storage test shows that other states make the screen
        // show a failure dialog instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ringDir = new File(Environment.getExternalStorageDirectory(), "examplesoft/ringtone");
        ringDir.mkdirs();
        // The offsets order the files as Funny_Beep (3000), Soft_Chime (2000) and Old_Tone (1000),
        // which is the newest-first row order the tests rely on.
        clip("Funny_Beep.mp3", "Funny_Beep.mp3", 3000);
        clip("Soft_Chime.mp3", "Soft_Chime.mp3", 2000);
        // canPlay runs while only the two mp3 files are in the folder; Old_Tone.amr is added after
        // it.
        AppLauncher.canPlay(ringDir);
        clip("Funny_Beep.mp3", "Old_Tone.amr", 1000);
        media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        // setup takes the activity through create, start and resume, so the list is already
        // filled.
        controller = Robolectric.buildActivity(directorActivity.class).setup();
        screen = controller.get();
    }

    private File clip(String asset, String name, long modified) throws Exception {
        File file = new File(ringDir, name);
        Files.copy(new File("src/main/assets", asset).toPath(), file.toPath());
        // All times share one base, so only the offsets decide the order.
        file.setLastModified(1_600_000_000_000L + modified);
        return file;
    }

    private View row(int position) {
        ListView list = screen.getListView();
        return list.getAdapter().getView(position, null, list);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private int image(int position, int id) {
        // getCreatedFromResId returns the drawable resource the image was set from, so icons
        // compare as R.drawable ids.
        return shadowOf(((ImageView) row(position).findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(int position, int id) {
        row(position).findViewById(id).performClick();
        // Idling after the click runs anything the handler posted to the main looper before the
        // test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the row's options dialog and picks one of its entries. */
    private void option(int position, int entry) {
        click(position, R.id.lajit);
        // Picks the entry from the options dialog that the lajit click just opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void button(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String play(int position) {
        // On this screen the row maps use the _play key, unlike ring_info_play on the clip screen.
        return (String) ((HashMap) screen.rings.get(position)).get("_play");
    }

    @Test
    public void listsTheRingFilesNewestFirstAndRescansOnResume() throws Exception {
        assertEquals(3, screen.getListView().getCount());
        assertEquals("Funny Beep", text(0, R.id.row_title));
        // An mp3 row shows its size and length separated by two spaces, while the amr row shows
        // only its size. The icon also follows the extension.
        assertEquals("8KB  Length: 0:2", text(0, R.id.ring_info));
        assertEquals(R.drawable.type_ringtone_mp3, image(0, R.id.iv_ico));
        assertEquals("Soft Chime", text(1, R.id.row_title));
        assertEquals("Old Tone", text(2, R.id.row_title));
        assertEquals("8KB", text(2, R.id.ring_info));
        assertEquals(R.drawable.type_ringtone_amr, image(2, R.id.iv_ico));

        clip("Soft_Chime.mp3", "New_One.mp3", 4000);
        // A subfolder holding a clip checks that the scan also finds files inside folders.
        new File(ringDir, "Saved").mkdir();
        clip("Soft_Chime.mp3", "Saved/In_Folder.mp3", 4000);
        // The folder's time is set after the copy because adding a file updates it. At an offset
        // of 500, the folder is older than every other entry.
        new File(ringDir, "Saved").setLastModified(1_600_000_000_000L + 500);
        controller.pause().resume();
        // The rescan on resume finds five clips: the original three plus the two new ones.
        // New_One, with the largest offset, comes first, and the nested clip ends the list.
        assertEquals(5, screen.getListView().getCount());
        assertEquals("New One", text(0, R.id.row_title));
        assertEquals("In Folder", text(4, R.id.row_title));
    }

    @Test
    public void unusableStorageShowsTheFailureDialogWhoseOkClosesTheScreen() {
        String[][] states = {
                {Environment.MEDIA_MOUNTED_READ_ONLY, "The SD card is read-only."},
                {Environment.MEDIA_SHARED, "The SD card is shared with a computer over USB."},
                {Environment.MEDIA_REMOVED, "No SD card was found."}};
        // Each state needs a fresh activity because the check happens when the screen starts. The
        // dialog's positive button then finishes that screen.
        for (String[] state : states) {
            ShadowEnvironment.setExternalStorageState(state[0]);
            Activity failed = Robolectric.buildActivity(directorActivity.class).setup().get();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(state[1], shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(failed.isFinishing());
        }
    }

    @Test
    public void thePlayButtonPlaysOneRowAtATimeStopsItAndTheClipsEndResetsIt() throws Exception {
        click(0, R.id.listplay);
        // The stop icon appears on the click itself, before the player reports playing.
        assertEquals(R.drawable.liststop, image(0, R.id.listplay));
        AppLauncher.await(() -> screen.player.isPlaying() ? true : null);
        // Pausing and resuming rescans the list without stopping the player.
        controller.pause().resume();
        // Row 1 is Soft_Chime, shown as 11KB with a length of three seconds.
        assertEquals("11KB  Length: 0:3", text(1, R.id.ring_info));
        assertTrue(screen.player.isPlaying());

        // Pressing the playing row again stops it and restores the play icon.
        click(0, R.id.listplay);
        assertFalse(screen.player.isPlaying());
        assertEquals(R.drawable.listplay, image(0, R.id.listplay));

        click(0, R.id.listplay);
        AppLauncher.await(() -> screen.player.isPlaying() ? true : null);
        // Pressing row 1 while row 0 plays resets row 0 at once and moves the stop icon to row 1.
        click(1, R.id.listplay);
        assertEquals("noplay", play(0));
        assertEquals(R.drawable.liststop, image(1, R.id.listplay));
        AppLauncher.await(() -> screen.player.isPlaying() ? true : null);

        // Four seconds of idle time lets row 1's clip finish, so its completion resets the flag
        // and the icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(screen.player.isPlaying());
        assertEquals("noplay", play(1));
        assertEquals(R.drawable.listplay, image(1, R.id.listplay));
    }

    @Test
    public void entriesZeroToTwoSetTheDefaultRingtoneNotificationAndAlarm() {
        String[] settings = {Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT};
        String[] flags = {"is_ringtone", "is_notification", "is_alarm"};
        String[] toasts = {"Set as ringtone.", "Set as notification sound.", "Set as alarm sound."};
        for (int entry = 0; entry < 3; entry++) {
            // option(entry, entry) pairs row n with option n: Funny_Beep becomes the ringtone,
            // Soft_Chime the notification sound and Old_Tone the alarm.
            option(entry, entry);
            ContentValues row = media.rows.get(entry);
            // Each pass inserts a media row whose _data is the chosen file's absolute path.
            assertEquals(new File(ringDir, new String[] {"Funny_Beep.mp3", "Soft_Chime.mp3", "Old_Tone.amr"}[entry])
                    .getAbsolutePath(), row.getAsString("_data"));
            for (String flag : flags) {
                assertEquals(flag.equals(flags[entry]), row.getAsBoolean(flag));
            }
            // The setting holds the inserted row's URI. Its id is entry + 1, so the first insert
            // has id 1.
            assertTrue(Settings.System.getString(screen.getContentResolver(), settings[entry])
                    .endsWith("/audio/media/" + (entry + 1)));
            assertEquals(toasts[entry], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void entryThreePicksAContactAndWritesItsCustomRingtone() {
        // Row 1 (Soft_Chime) with entry 3 starts a contact pick instead of changing a system
        // setting.
        option(1, 3);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(0, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());

        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        ShadowContentResolver.UpdateStatement update =
                shadowOf(screen.getContentResolver()).getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        // The contact id 7 from the returned URI becomes the where clause.
        assertEquals("_id = 7", update.getWhere());
        // The ringtone URI is the first media insert, id 1, whose _data is Soft_Chime's path.
        assertTrue(update.getContentValues().getAsString("custom_ringtone").endsWith("/audio/media/1"));
        assertEquals(new File(ringDir, "Soft_Chime.mp3").getAbsolutePath(), media.rows.get(0).getAsString("_data"));
        assertEquals("Set as ringtone.", ShadowToast.getTextOfLatestToast());

        // A lookup URI whose last segment is not a numeric id makes the screen show the failure
        // toast.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/contacts/lookup/abc")));
        assertEquals("Setting the ringtone failed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entryFourRenamesTheFileAndTheRow() {
        option(1, 4);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()
                .findViewById(R.id.username_edit)).setText("My Tone");
        // Confirming renames the file, turning spaces in the typed name into underscores and
        // keeping the extension. My Tone becomes My_Tone.mp3, and the row title becomes My Tone.
        button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(ringDir, "My_Tone.mp3").isFile());
        assertFalse(new File(ringDir, "Soft_Chime.mp3").exists());
        assertEquals("My Tone", text(1, R.id.row_title));
        assertEquals("Ringtone renamed.", ShadowToast.getTextOfLatestToast());

        // Once the file is gone from disk, confirming the rename dialog reports a missing file
        // instead.
        new File(ringDir, "My_Tone.mp3").delete();
        option(1, 4);
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("The file does not exist.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entryFiveDeletesTheFileAndTheRowOnlyWhenConfirmed() {
        option(0, 5);
        // The negative button cancels, so both the file and the row stay.
        button(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(ringDir, "Funny_Beep.mp3").exists());
        assertEquals(3, screen.getListView().getCount());

        option(0, 5);
        // The positive button removes both the file and its row, leaving two rows.
        button(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(ringDir, "Funny_Beep.mp3").exists());
        assertEquals(2, screen.getListView().getCount());
        assertEquals("Ringtone deleted.", ShadowToast.getTextOfLatestToast());

        // Soft_Chime is now row 0. Deleting it from disk first makes the confirmed delete fail,
        // and its row is kept.
        new File(ringDir, "Soft_Chime.mp3").delete();
        option(0, 5);
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, screen.getListView().getCount());
        assertEquals("Delete failed: the file is missing.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backStopsPlaybackAndASecondPressWithinTwoSecondsCloses() throws Exception {
        click(0, R.id.listplay);
        AppLauncher.await(() -> screen.player.isPlaying() ? true : null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first back press stops playback and shows the exit toast instead of closing.
        screen.dispatchKeyEvent(back);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.player.isPlaying());
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // After 2100 ms the two-second window has passed, so the next press only arms the exit
        // again. The press right after it then closes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        screen.dispatchKeyEvent(back);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        screen.dispatchKeyEvent(back);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void moreSendsTheRecommendationMailThroughAChooser() {
        // The chooser wraps the send intent, which carries the recommendation mail's title and
        // body as subject and text.
        screen.findViewById(R.id.btn_more).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(mail);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("A ringtone app for you", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("I use this app for funny ringtones. Try it too!", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
