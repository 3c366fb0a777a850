package com.example.unitv.utils

import android.content.Context

/** The ids stored as favourites in the app's preferences. */
object FavoritesManager {
    fun getFavorites(context: Context): Set<String> =
        context.getSharedPreferences("UnitVPrefs", Context.MODE_PRIVATE).getStringSet("favorites", null) ?: emptySet()
}
