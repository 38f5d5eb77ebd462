/*
 * Writes debug-level log lines, one per entry, listing either the fragments held by a
 * FragmentManager or the entries of a map.
 */
package com.taltetor.utility

import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentManager

object LogUtil {

    fun logFragmentManager(tag: String, fm: FragmentManager) {
        Log.d(tag, "  Contents of FragmentManager $fm:")
        for (f in fm.fragments) {
            val visibility = if (f.isVisible) "visible" else "hidden"
            // The container id is taken from the parent of the fragment's view, so it is null when
            // the fragment has no view.
            val containerId = (f.view?.parent as View?)?.id
            Log.d(tag, "    $f, $visibility in container $containerId}")
        }
    }

    fun <K, V> logMap(tag: String, name: String, map: Map<K, V>, keyList: List<K>?) {
        Log.d(tag, "  Contents of $name:")
        // When a key list is given, entries print in that list's order, and keys missing from the
        // map print as null.
        if (keyList != null) {
            for (k in keyList) {
                val v = map[k]
                Log.d(tag, "    $k -> $v")
            }

        } else {
            for ((k, v) in map) {
                Log.d(tag, "    $k -> $v")
            }
        }
    }


}
