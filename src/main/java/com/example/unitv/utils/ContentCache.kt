package com.example.unitv.utils

/** The content lists loaded for the session, and the item picked from them. */
object ContentCache {
    var liveCategories: List<Any> = emptyList()
    var liveStreams: List<Any> = emptyList()
    var vodCategories: List<Any> = emptyList()
    var vodStreams: List<Any> = emptyList()
    var seriesStreams: List<Any> = emptyList()
    var seriesCategories: List<Any> = emptyList()
    var currentSelection: Any? = null
}
