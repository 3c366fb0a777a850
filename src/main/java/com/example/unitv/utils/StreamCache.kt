package com.example.unitv.utils

/** Streams kept for the session. */
object StreamCache {
    val entries = mutableListOf<Any>()
}
