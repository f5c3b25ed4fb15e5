/*
 * Launches the app against the local server through the proxy and checks what the first run stores
 * and copies. That means the configuration saved under the config preferences, the bundled clips
 * copied to the ringtone folder and the main screen listing them. Further tests cover the copy
 * happening only on the first run and the defaults stored when the server is down or no network is
 * active.
 */
package com.mirolor.funnyyyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.download.PreferenceHelper;
import host.AppLauncher;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {
    /**
     * Reads one value from the config preferences that the launch fills.
     */
    private static String pref(Activity activity, String key) {
        return new PreferenceHelper(activity).loadPreference("config", key);
    }

    @Test
    public void onlineStoresTheServersConfigCopiesTheClipsAndOpensTheMainScreen() throws Exception {
        Activity main = AppLauncher.startApp().get();

        assertTrue(main instanceof directorActivity);
        // url and path come from the server's configuration; path is the base URL followed by
        // index.xml.
        assertEquals(server.baseUrl(), pref(main, "url"));
        assertEquals(server.baseUrl() + "index.xml", pref(main, "path"));
        assertEquals("standin-interstitial", pref(main, "adfull"));
        File ringDir = new File(Environment.getExternalStorageDirectory(), "examplesoft/ringtone");
        assertTrue(new File(ringDir, "Funny_Beep.mp3").isFile());
        assertTrue(new File(ringDir, "Soft_Chime.mp3").isFile());
        ListView list = ((directorActivity) main).getListView();
        assertEquals(2, list.getCount());
        // Idling lets layout run, so the list gets a height and both rows exist as child views.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getHeight() > 0);
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void theBundledClipsAreCopiedOnTheFirstRunOnly() throws Exception {
        File clip = new File(Environment.getExternalStorageDirectory(), "examplesoft/ringtone/Funny_Beep.mp3");
        AppLauncher.startApp();
        // Deleting a copied clip and launching again leaves it missing, so the copy does not
        // happen again.
        assertTrue(clip.delete());
        AppLauncher.startApp();
        assertFalse(clip.exists());
    }

    @Test
    public void anUnreachableSiteCentreStoresTheDefaults() throws Exception {
        // Stopping the server makes the configuration fetch fail, so the launch stores the
        // built-in defaults.
        server.stop();
        Activity main = AppLauncher.startApp().get();

        assertEquals("http://192.168.1.109/ringtone1/", pref(main, "url"));
        assertEquals("http://192.168.1.109/ringtone1/index.xml", pref(main, "path"));
        assertEquals("YOUR_ADMOB_AD_UNIT_ONE", pref(main, "adone"));
    }

    @Test
    public void offlineStoresTheDefaultsButNoPath() throws Exception {
        // With no active network, the launch stores the defaults but saves no path.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        Activity main = AppLauncher.startApp().get();

        assertEquals("http://192.168.1.109/ringtone1/", pref(main, "url"));
        assertEquals("", pref(main, "path"));
        assertEquals("YOUR_ADMOB_AD_UNIT_FULL", pref(main, "adfull"));
    }
}
