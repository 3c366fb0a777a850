package x2

import android.content.Context

/** The app's device helper; the launch screen only builds it. */
class a_2(private val context: Context)
