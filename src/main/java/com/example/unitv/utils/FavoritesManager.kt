/*
 * Stores favourite ids as one string set in the private UnitVPrefs preferences.
 */
package com.example.unitv.utils

import android.content.Context

/** The ids stored as favourites in the app's preferences. */
object FavoritesManager {
    private fun prefs(context: Context) = context.getSharedPreferences("UnitVPrefs", Context.MODE_PRIVATE)

    fun getFavorites(context: Context): Set<String> = prefs(context).getStringSet("favorites", null) ?: emptySet()

    /**
     * Adding an id already present or removing one that is absent leaves the set unchanged; apply
     * saves without waiting.
     */
    fun setFavorite(context: Context, id: String, favorite: Boolean) = prefs(context).edit()
        .putStringSet("favorites", getFavorites(context).let { if (favorite) it + id else it - id }).apply()
}
