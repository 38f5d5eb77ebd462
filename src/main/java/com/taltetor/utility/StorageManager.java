package com.taltetor.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Wraps one private preferences file named after the app's package, with one editor reused for
 * every write.
 */
public class
        StorageManager {

    private final static String TAG = "StorageManager";

    /**
     * Reference to {@link SharedPreferences}
     */
    private SharedPreferences mSettings;

    /**
     * Reference to {@link Editor}
     */
    private Editor mEditor;

    /**
     * Holder to current context
     */
    protected Context mContext;
    public StorageManager(Context context)
    {
        mContext = context;
        // MODE_PRIVATE limits the file to this app. Every instance created in the same app sees
        // the same file.
        mSettings = mContext.getSharedPreferences(mContext.getPackageName(),
                Context.MODE_PRIVATE);
        // Every write method applies or commits at once, so no edit stays pending in this shared
        // editor.
        mEditor = mSettings.edit();
    }

    /**
     * Removes all values in the storage manager
     */
    public void clear() {
        // commit writes synchronously. The setters use apply instead and return before the write
        // reaches disk.
        mEditor.clear().commit();
    }

    /**
     * Gets a boolean value from the preference storage
     *
     * @param name
     *            The name of the preference item to retrieve
     * @param defaultVal
     *            Default value to set the item to if the item does not exist
     * @return The value of the specified name in the preference storage or the
     *         default value.
     */
    public boolean getValue(final String name, final boolean defaultVal) {
        // If the key holds a different type, SharedPreferences throws ClassCastException rather
        // than returning the default.
        return mSettings.getBoolean(name, defaultVal);
    }

    /**
     * Gets an integer value from the preference storage
     *
     * @param name
     *            The name of the preference item to retrieve
     * @param defaultVal
     *            Default value to set the item to if the item does not exist
     * @return The value of the specified name in the preference storage or the
     *         default value.
     */
    public int getIntValue(final String name, final int defaultVal) {
        return mSettings.getInt(name, defaultVal);
    }

    /**
     * Gets a long value from the preference storage
     *
     * @param name
     *            The name of the preference item to retrieve
     * @param defaultVal
     *            Default value to set the item to if the item does not exist
     * @return The value of the specified name in the preference storage or the
     *         default value.
     */
    public long getLongValue(final String name, final long defaultVal) {
        return mSettings.getLong(name, defaultVal);
    }

    /**
     * Gets a String value from the preference storage
     *
     * @param name
     *            The name of the preference item to retrieve
     * @param defaultVal
     *            Default value to set the item to if the item does not exist
     * @return The value of the specified name in the preference storage or the
     *         default value.
     */
    public String getValue(final String name, final String defaultVal) {
        return mSettings.getString(name, defaultVal);
    }

    /**
     * Removes a value from the preference storage
     *
     * @param name
     *            The name of the preference item to remove
     */
    public void removeValue(final String name) {
        if (mEditor != null) {
            // Synchronous commit, the same as clear.
            mEditor.remove(name).commit();
        }
    }

    /**
     * Adds a boolean value to the preference storage
     *
     * @param name
     *            The name of the preference item to be added
     * @param val
     *            The new value of the item
     */
    public void setValue(final String name, final boolean val) {
        final Editor editor = mEditor;
        editor.putBoolean(name, val);
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Adds a double value to the preference storage as a String
     *
     * @param name
     *            The name of the preference item to be added
     * @param val
     *            The new value of the item
     */
    public void setValue(final String name, final double val) {
        // Stored as text, e.g. 0.1 becomes "0.1". Read it back with getValue(name, String) and
        // parse it, because reading a string entry through getInt or getLong throws
        // ClassCastException.
        setValue(name, Double.toString(val));
    }

    /**
     * Adds an integer value to the preference storage
     *
     * @param name
     *            The name of the preference item to be added
     * @param val
     *            The new value of the item
     */
    public void setValue(final String name, final int val) {
        final Editor editor = mEditor;
        editor.putInt(name, val);
        editor.apply();
    }

    /**
     * Adds a long value to the preference storage
     *
     * @param name
     *            The name of the preference item to be added
     * @param val
     *            The new value of the item
     */
    public void setValue(final String name, final long val) {
        final Editor editor = mEditor;
        editor.putLong(name, val);
        editor.apply();
    }

    /**
     * Adds a String value to the preference storage
     *
     * @param name
     *            The name of the preference item to be added
     * @param val
     *            The new value of the item
     */
    public void setValue(final String name, final String val) {
        final Editor editor = mEditor;
        editor.putString(name, val);
        editor.apply();
    }

}
