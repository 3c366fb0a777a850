package com.example.unitv.utils

/** Whether the content has been synchronised in this session. */
object SyncState {
    @Volatile
    var completed = false
}
