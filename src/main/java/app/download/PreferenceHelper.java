/*
 * Reads and writes strings in Android SharedPreferences through the stored Context. Saving always
 * targets the "config" file, while loading takes the file name as an argument, so values saved
 * here are read back with "config". A missing key yields an empty string.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
	private Context context;

	public PreferenceHelper(Context context) {
		super();
		this.context = context;
	}

	public void savePreference(String key, String value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String loadPreference(String config, String key) {
		String value;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				config, Context.MODE_PRIVATE);
		value = sharedPreferences.getString(key, "");
		return value;
	}

}
