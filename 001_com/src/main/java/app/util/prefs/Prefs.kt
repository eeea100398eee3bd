/*
 * Lets a preferences editor store a string set through putSet.
 */
package app.util.prefs

import android.content.SharedPreferences

fun SharedPreferences.Editor.putSet(key: String, value: Set<String>): SharedPreferences.Editor =
    putStringSet(key, value)
