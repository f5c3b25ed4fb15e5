// Stand-in for the phone that runs the app. Under Robolectric, the Android host here, it mounts
// external storage, provides the media store (MediaProvider), lets the media player open the ring
// files, starts the launcher activity and follows the intents the app sends, as the phone would. Run by name (see README): it starts the
// ringtone server stand-in on stubs/ringtones at the port given by http.proxyPort, starts the app
// and prints the stored "url" preference and the main screen.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirolor.funnyyyy.FirstActivity;
import com.mirolor.funnyyyy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import app.download.PreferenceHelper;
import ringserver.RingtoneServer;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        RingtoneServer server = new RingtoneServer(new File("stubs/ringtones"),
                Integer.parseInt(System.getProperty("http.proxyPort", "8080")));
        try {
            Activity main = startApp().get();
            System.out.println("url preference: " + new PreferenceHelper(main).loadPreference("config", "url"));
            System.out.println("screen: " + main.getClass().getSimpleName());
            for (int id : new int[] {R.id.btn_more, R.id.btn_mylibrary}) {
                System.out.println("button: " + ((TextView) main.findViewById(id)).getText());
            }
            ListView list = main.findViewById(android.R.id.list);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                System.out.println("row: " + text(row, R.id.row_title) + " | " + text(row, R.id.ring_info));
            }
        } finally {
            server.stop();
        }
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }

    /**
     * Mounts storage, provides the media store, starts FirstActivity and opens the screen its start
     * intent resolves to.
     */
    public static ActivityController<Activity> startApp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Intent next = await(() -> shadowOf(first).getNextStartedActivity());
        // Only clips already in this folder at this point become playable; a phone decodes any
        // file.
        canPlay(new File(Environment.getExternalStorageDirectory(), "examplesoft/ringtone"));
        return open(first, next);
    }

    /** Builds the activity that the intent resolves to, as the phone does for startActivity. */
    public static <T extends Activity> ActivityController<T> open(Activity from, Intent intent) throws Exception {
        // An intent that resolves to no activity gives a NullPointerException here; a phone throws
        // ActivityNotFoundException.
        ResolveInfo info = from.getPackageManager().resolveActivity(intent, 0);
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(info.activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The phone can decode each clip in dir. */
    public static void canPlay(File dir) throws IOException {
        for (File clip : dir.listFiles(File::isFile)) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo((int) RingtoneServer.durationMillis(clip), 0));
        }
    }

    /** Runs the main looper until what the app's worker threads post gives a non-null answer. */
    public static <T> T await(Callable<T> answer) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = answer.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
