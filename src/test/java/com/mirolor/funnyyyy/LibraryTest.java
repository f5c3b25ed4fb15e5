/*
 * Drives the category screen MyLibrary and the clip screen MyLibrarylist, opened from the main
 * screen, against a local ringtone server that ServerTest routes the app's HTTP traffic to through
 * the proxy properties. The setup fills the served folder with two categories, Animals with three
 * clips and Classic with one, then starts the app and fetches the registered audio media provider.
 * Helpers press buttons on row views that the adapter builds on demand. Loading, preview and
 * downloads finish asynchronously, so the helpers wait through AppLauncher.await until a condition
 * holds. The tests cover listing, load failures, preview playback, downloads and their
 * cancellation, setting a clip as a sound, back and search.
 */
package com.mirolor.funnyyyy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import app.download.MultiThreadDownloader;
import app.download.PreferenceHelper;
import host.AppLauncher;
import host.MediaProvider;

/** The online library, MyLibrary and MyLibrarylist, against the ringtone server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest extends ServerTest {
    /**
     * The app's first activity after launch; pausing and resuming it rescans the main screen's
     * list after a download.
     */
    private ActivityController<Activity> main;
    /**
     * Collects the rows the app inserts into the external audio table, in insertion order, for the
     * ring-setting test.
     */
    private MediaProvider media;

    @Before
    public void library() throws Exception {
        // Cat_Meow gets the Soft_Chime bytes and the others the Funny_Beep bytes, so sizes and
        // lengths differ between rows. Frog_Croak has no extension and is still counted and
        // downloadable.
        File animals = clips.newFolder("Animals");
        copy("Soft_Chime.mp3", new File(animals, "Cat_Meow.mp3"));
        copy("Funny_Beep.mp3", new File(animals, "Duck_Quack.mp3"));
        copy("Funny_Beep.mp3", new File(animals, "Frog_Croak"));
        copy("Funny_Beep.mp3", new File(clips.newFolder("Classic"), "Old_Bell.mp3"));
        // downloadThreads is static, so it outlives a single test. Clearing it keeps index 0
        // pointing at this test's first download and lets the isEmpty checks hold.
        MyLibrarylist.downloadThreads.clear(); // a new process starts with no downloads
        main = AppLauncher.startApp();
        // The provider is looked up by the external audio URI, the table that the ring-setting
        // assertions read back.
        media = (MediaProvider) ShadowContentResolver.getProvider(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * Files.copy fails if the target already exists, which the fresh TemporaryFolder of each test
     * rules out.
     */
    private static void copy(String asset, File to) throws Exception {
        Files.copy(new File("src/main/assets", asset).toPath(), to.toPath());
    }

    /** The phone can play each clip's URL and, unlike the shadow, calls onPrepared on the main thread. */
    private static void canPreview(MyLibrarylist list) {
        // Registers each clip's URL with a 3000 ms duration so the shadow player can prepare it.
        // That length is why idling four seconds later ends playback.
        for (Object clip : list.ringList) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource((String) ((HashMap) clip).get("ring_info_url")),
                    new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        Handler mainThread = new Handler(Looper.getMainLooper());
        // Replaces the activity's prepared listener. The post queues list.onPrepared on the main
        // looper, so it runs when that looper is idled instead of inside prepare.
        list.player.setOnPreparedListener(mp -> mainThread.post(() -> list.onPrepared(mp)));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a fresh row view from the adapter instead of reading a laid-out child. Each call
     * therefore reflects the current data, and views from earlier calls are not updated.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Presses My Library on the main screen; waits until the category list has loaded or failed. */
    private ActivityController<MyLibrary> categories() throws Exception {
        // Robolectric records the started intent without launching it, so the test opens the next
        // screen itself from that intent.
        main.get().findViewById(R.id.btn_mylibrary).performClick();
        ActivityController<MyLibrary> controller =
                AppLauncher.open(main.get(), shadowOf(main.get()).getNextStartedActivity());
        MyLibrary library = controller.get();
        // The lambda yields null until the adapter exists or the screen is finishing. Both the
        // loaded case and the failure case that closes the screen end the wait.
        AppLauncher.await(() -> library.getListView().getAdapter() != null || library.isFinishing() ? true : null);
        return controller;
    }

    /** Opens the clips of the category in the given row; waits until they have loaded or failed. */
    private ActivityController<MyLibrarylist> clipsOf(int category) throws Exception {
        MyLibrary library = categories().get();
        // On a category row the lajit view opens that category's clips; on a clip row the same id
        // starts a download.
        row(library.getListView(), category).findViewById(R.id.lajit).performClick();
        ActivityController<MyLibrarylist> controller =
                AppLauncher.open(library, shadowOf(library).getNextStartedActivity());
        MyLibrarylist list = controller.get();
        AppLauncher.await(() -> list.getListView().getAdapter() != null || list.isFinishing() ? true : null);
        return controller;
    }

    /** Presses a row's download button and waits for the options dialog that ends the download. */
    private AlertDialog download(MyLibrarylist list, int position) throws Exception {
        // Remembering the last dialog before the click keeps an older dialog from satisfying the
        // wait.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        row(list.getListView(), position).findViewById(R.id.lajit).performClick();
        return AppLauncher.await(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // Only a dialog with a list of items counts, which excludes the progress dialog shown
            // during the download.
            return latest != before && latest.getListView() != null ? latest : null;
        });
    }

    private static String play(MyLibrarylist list, int position) {
        // Each clip entry is a HashMap whose ring_info_play value reads play while that row plays
        // and noplay otherwise.
        return (String) ((HashMap) list.ringList.get(position)).get("ring_info_play");
    }

    @Test
    public void myLibraryListsTheServersCategoriesWithTheirClipCounts() throws Exception {
        ListView list = categories().get().getListView();
        assertEquals(2, list.getCount());
        assertEquals("Animals", text(list, 0, R.id.row_title));
        // The count of three covers every file in Animals, including the extensionless Frog_Croak.
        assertEquals("3", text(list, 0, R.id.ring_info));
        assertEquals("Classic", text(list, 1, R.id.row_title));
        assertEquals("1", text(list, 1, R.id.ring_info));
    }

    @Test
    public void aCategoryListThatCannotBeLoadedShowsTheFailureToastAndCloses() throws Exception {
        // Pointing the stored path at a file the server lacks makes the category load fail, after
        // which MyLibrary shows the toast and finishes.
        new PreferenceHelper(main.get()).savePreference("path", server.baseUrl() + "missing/sorts.xml");
        assertTrue(categories().get().isFinishing());
        assertEquals("Loading failed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCategoryRowOpensItsClipsWithNameSizeAndTime() throws Exception {
        MyLibrarylist clips = clipsOf(0).get();
        // The index URL is the base URL, the category name and index.xml joined with doubled
        // slashes, exactly as the screen builds it.
        assertEquals(server.baseUrl() + "//Animals//index.xml", clips.mp3Xml);
        ListView list = clips.getListView();
        assertEquals(3, list.getCount());
        assertEquals("Cat_Meow", text(list, 0, R.id.row_title));
        // The clip screen shows the size with one decimal, 11.9KB here, where the main screen
        // shows 11KB for the same bytes.
        assertEquals("11.9KB", text(list, 0, R.id.ring_size));
        assertEquals("0:03", text(list, 0, R.id.ring_time));
        assertEquals("Duck_Quack", text(list, 1, R.id.row_title));
        assertEquals("0:02", text(list, 1, R.id.ring_time));
    }

    @Test
    public void anIndexThatCannotBeLoadedShowsTheFailureToastAndCloses() throws Exception {
        MyLibrary library = categories().get();
        // Removing Classic's only file and then its folder after the category list is built leaves
        // the row in place but its index unreachable. The file goes first because File.delete does
        // not remove a non-empty folder.
        new File(clips.getRoot(), "Classic/Old_Bell.mp3").delete();
        new File(clips.getRoot(), "Classic").delete();
        row(library.getListView(), 1).findViewById(R.id.lajit).performClick();
        MyLibrarylist list = AppLauncher.<MyLibrarylist>open(library, shadowOf(library).getNextStartedActivity()).get();
        // Waits only for finishing, the failure outcome this test expects.
        AppLauncher.await(() -> list.isFinishing() ? true : null);
        assertEquals("Loading failed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewBuffersThenPlaysOneRowAtATimeAndTheClipsEndResetsIt() throws Exception {
        MyLibrarylist list = clipsOf(0).get();
        canPreview(list);

        row(list.getListView(), 0).findViewById(R.id.listplay).performClick();
        View buffering = row(list.getListView(), 0);
        // While buffering, the row swaps its title for the buffering hint; the row is rebuilt
        // after the click so the test sees the new state.
        assertEquals(View.VISIBLE, buffering.findViewById(R.id.huanchongtishi).getVisibility());
        assertEquals(View.INVISIBLE, buffering.findViewById(R.id.row_title).getVisibility());
        AppLauncher.await(() -> "play".equals(play(list, 0)) ? true : null);
        assertTrue(list.player.isPlaying());

        // A second press on the playing row stops it and resets its flag at once, with no wait.
        row(list.getListView(), 0).findViewById(R.id.listplay).performClick();
        assertFalse(list.player.isPlaying());
        assertEquals("noplay", play(list, 0));

        row(list.getListView(), 0).findViewById(R.id.listplay).performClick();
        AppLauncher.await(() -> "play".equals(play(list, 0)) ? true : null);
        // Starting another row resets the previous row to noplay synchronously, before the new
        // clip has buffered.
        row(list.getListView(), 1).findViewById(R.id.listplay).performClick();
        assertEquals("noplay", play(list, 0));
        AppLauncher.await(() -> "play".equals(play(list, 1)) ? true : null);

        // Four seconds exceeds the 3000 ms duration registered in canPreview, so the completion
        // runs and resets row 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(list.player.isPlaying());
        assertEquals("noplay", play(list, 1));
    }

    @Test
    public void downloadFetchesTheClipInThreeRangesWithProgressThenOffersToSetIt() throws Exception {
        MyLibrarylist list = clipsOf(0).get();
        // Row 1 is Duck_Quack, which holds the Funny_Beep bytes.
        AlertDialog options = download(list, 1);

        File saved = new File(Environment.getExternalStorageDirectory(), "examplesoft/ringtone/Duck_Quack.mp3");
        // The saved file must match the served bytes exactly.
        assertArrayEquals(Files.readAllBytes(new File(clips.getRoot(), "Animals/Duck_Quack.mp3").toPath()),
                Files.readAllBytes(saved.toPath()));
        // After the dialog is hidden, the progress message still holds its last value in the form
        // Loading N%.
        assertTrue(shadowOf(list.progressDialog).getMessage().toString().matches("Loading \\d+%"));
        assertFalse(list.progressDialog.isShowing());
        // The options title is the file name without its extension and with underscores turned
        // into spaces, so Duck_Quack.mp3 becomes Duck Quack.
        assertEquals("Duck Quack", shadowOf(options).getTitle().toString());

        // Resuming the main screen rescans the ringtone folder. The download is the newest file
        // there, so it appears as row 0.
        main.pause().resume();
        assertEquals("Duck Quack", text(((directorActivity) main.get()).getListView(), 0, R.id.row_title));

        // Although Frog_Croak has no extension, it is downloaded, titled and listed first just
        // like the others.
        assertEquals("Frog Croak", shadowOf(download(list, 2)).getTitle().toString());
        main.pause().resume();
        assertEquals("Frog Croak", text(((directorActivity) main.get()).getListView(), 0, R.id.row_title));
    }

    @Test
    public void aClipThatCannotBeFetchedInRangesEndsTheDownloadWithoutOfferingIt() throws Exception {
        MyLibrarylist list = clipsOf(0).get();
        // Three failing sources: a missing file, a relative URL with no host, and the category's
        // index XML.
        String[] urls = {server.baseUrl() + "Animals/Missing.mp3", "Animals/Cat_Meow.mp3", server.baseUrl() + "Animals/index.xml"};
        for (String url : urls) {
            // Counting the threads before the click lets the loop pick the thread this click
            // started, whatever earlier passes left in the list.
            int started = MyLibrarylist.downloadThreads.size();
            ((HashMap) list.ringList.get(0)).put("ring_info_url", url);
            row(list.getListView(), 0).findViewById(R.id.lajit).performClick();
            AppLauncher.await(() -> MyLibrarylist.downloadThreads.size() > started ? true : null);
            MultiThreadDownloader downloader = (MultiThreadDownloader) MyLibrarylist.downloadThreads.get(started);
            // join bounds the wait at five seconds. The sleep and idle then let anything the
            // thread posted to the main looper run before the checks.
            downloader.join(5000);
            Thread.sleep(500);
            idle();
            assertFalse(url, downloader.isAlive());
            assertFalse(url, list.progressDialog.isShowing());
            // If the progress dialog is still the latest dialog, no options dialog was opened.
            assertEquals(url, list.progressDialog, ShadowAlertDialog.getLatestAlertDialog());
            // The expected file name is the text after the last slash, such as Missing.mp3 or
            // index.xml.
            assertFalse(url, new File(Environment.getExternalStorageDirectory(),
                    "examplesoft/ringtone/" + url.substring(url.lastIndexOf('/') + 1)).exists());
        }
    }

    @Test
    public void cancellingTheProgressDialogStopsTheDownload() throws Exception {
        MyLibrarylist list = clipsOf(0).get();
        row(list.getListView(), 0).findViewById(R.id.lajit).performClick();
        AppLauncher.await(() -> list.progressDialog.isShowing() ? true : null);
        // Index 0 is this download's thread because setup cleared the static list.
        MultiThreadDownloader downloader = (MultiThreadDownloader) MyLibrarylist.downloadThreads.get(0);

        // The progress dialog's positive button is the action that stops the download here.
        list.progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first idle runs the click's main-thread work. After the join, a second idle runs
        // what the ending thread posted, so the list and dialog checks see its outcome.
        idle();
        downloader.join(5000);
        idle();
        assertTrue(MyLibrarylist.downloadThreads.isEmpty());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "examplesoft/ringtone/Cat_Meow.mp3").exists());
        assertFalse(list.progressDialog.isShowing());
    }

    @Test
    public void theDownloadedClipIsSetAsRingtoneNotificationAlarmOrContactRingtone() throws Exception {
        MyLibrarylist list = clipsOf(0).get();
        String[] settings = {Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT};
        String[] flags = {"is_ringtone", "is_notification", "is_alarm"};
        String[] toasts = {"Set as ringtone.", "Set as notification sound.", "Set as alarm sound."};
        for (int entry = 0; entry < 3; entry++) {
            // Pass n downloads row n and picks option n. Each pass inserts one media row, so
            // media.rows.get(entry) is that pass's row.
            shadowOf(download(list, entry)).clickOnItem(entry);
            idle();
            ContentValues row = media.rows.get(entry);
            for (String flag : flags) {
                // Only the flag of the chosen option is true; the other two are false.
                assertEquals(flag.equals(flags[entry]), row.getAsBoolean(flag));
            }
            // The system setting stores the same URI the screen keeps in ringUri.
            assertEquals(list.ringUri.toString(), Settings.System.getString(list.getContentResolver(), settings[entry]));
            assertEquals(toasts[entry], ShadowToast.getTextOfLatestToast());
        }

        // Option 3 opens the contacts picker with request code 0 instead of setting a system
        // sound.
        shadowOf(download(list, 1)).clickOnItem(3);
        ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(0, pick.requestCode);
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "9");
        // Returning contact 9 makes the screen write ringUri into that contact's custom_ringtone.
        // The last update statement is the one this result caused.
        shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        List<ShadowContentResolver.UpdateStatement> updates = shadowOf(list.getContentResolver()).getUpdateStatements();
        assertEquals(contact, updates.get(updates.size() - 1).getUri());
        assertEquals(list.ringUri.toString(), updates.get(updates.size() - 1).getContentValues().getAsString("custom_ringtone"));
        assertEquals("Set as ringtone.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnTheClipsScreenStopsTheDownloadsAndThePlayer() throws Exception {
        MyLibrarylist list = clipsOf(0).get();
        canPreview(list);
        row(list.getListView(), 0).findViewById(R.id.listplay).performClick();
        AppLauncher.await(() -> list.player.isPlaying() ? true : null);
        row(list.getListView(), 1).findViewById(R.id.lajit).performClick();
        AppLauncher.await(() -> list.progressDialog.isShowing() ? true : null);
        MultiThreadDownloader downloader = (MultiThreadDownloader) MyLibrarylist.downloadThreads.get(0);

        // Back is sent as a down event followed by an up event, the way a real key press arrives.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The join, sleep and idle give the stopped download time to end and deliver its
        // main-thread work.
        downloader.join(5000);
        Thread.sleep(500);
        idle();
        assertFalse(list.progressDialog.isShowing());
        assertFalse(list.player.isPlaying());
        assertTrue(MyLibrarylist.downloadThreads.isEmpty());
        // Stopping the download partway leaves no Duck_Quack file behind.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "examplesoft/ringtone/Duck_Quack.mp3").exists());
        assertTrue(list.isFinishing());
    }

    @Test
    public void aSearchOnEitherScreenOpensTheWebSearchForTheQuery() throws Exception {
        ActivityController<?>[] screens = {categories(), clipsOf(0)};
        for (ActivityController<?> screen : screens) {
            // onSearchRequested returns true on each screen, so both accept the search request.
            assertTrue(screen.get().onSearchRequested());
            // Delivering the search as a new intent goes through the screen's onNewIntent
            // handling.
            screen.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra("query", "funny cats"));
            idle();
            Intent view = shadowOf(screen.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The query is appended to the web search address percent-encoded, so the space
            // becomes %20.
            assertEquals(Uri.parse("http://www.baidu.com/s?wd=funny%20cats"), view.getData());
        }
    }
}
