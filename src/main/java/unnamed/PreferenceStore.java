/*
 * Wraps a private SharedPreferences file for subclasses. Reads go straight to the file, while
 * writes collect in one lazily created editor and reach the file only on commit.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	protected PreferenceStore(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	protected boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	protected String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	protected void putBoolean(String key, boolean value) {
		ensureEditor();
		editor.putBoolean(key, value);
	}

	protected void putString(String key, String value) {
		ensureEditor();
		editor.putString(key, value);
	}

	public void commit() {
		if (editor != null)
			editor.commit();
	}

	/**
	 * One editor is kept for the object's life, so puts from several calls go out in one commit;
	 * reads do not see them before that.
	 */
	private void ensureEditor() {
		if (editor == null)
			editor = prefs.edit();
	}
}
