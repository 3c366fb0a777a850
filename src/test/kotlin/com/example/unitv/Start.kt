/*
 * Runs as a console program, not a test suite. main hands its arguments through a system property
 * to one Robolectric test, which opens the named activity with extras and preferences built from
 * key=value arguments. It then reads commands from standard input and, after each, prints the
 * shown views, whether the activity is finishing and any new toast.
 */
package com.example.unitv

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import java.time.Duration
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The start, not a test: hosts an activity under Robolectric and drives it with typed lines (README). */
fun main(args: Array<String>) {
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    // A system property holds a single string, so the arguments are joined with newlines here and
    // split again in run.
    System.setProperty("start.args", args.joinToString("\n"))
    JUnitCore.main(Start::class.java.name)
}

@RunWith(RobolectricTestRunner::class)
class Start {
    private val looper = shadowOf(Looper.getMainLooper())
    private val app = RuntimeEnvironment.getApplication()
    private var toast: Any? = null

    @Test
    fun run() {
        ShadowLog.stream = System.out
        // args[0] is the simple class name of an activity in com.example.unitv.activities.
        val args = System.getProperty("start.args").split("\n")
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName("com.example.unitv.activities." + args[0]) as Class<Activity>
        val intent = Intent(app, activityClass)
        val prefs = app.getSharedPreferences("UnitVPrefs", 0).edit()
        // Each argument is split at its first '=' and must contain one. With the pref: prefix it
        // becomes a string preference; otherwise it becomes an intent extra, stored as an Int when
        // it parses: extra_vod_id=42 gives Int 42, extra_vod_name=Filme X a String.
        for ((key, value) in args.drop(1).map { it.split("=", limit = 2) }) {
            if (key.startsWith("pref:")) prefs.putString(key.removePrefix("pref:"), value)
            else value.toIntOrNull()?.let { intent.putExtra(key, it) } ?: intent.putExtra(key, value)
        }
        // commit writes synchronously, so the preferences are stored before the activity reads
        // them in create.
        prefs.commit()
        // An activity that finishes during onCreate is destroyed at once instead of being driven
        // on to visible.
        fun open() = Robolectric.buildActivity(activityClass, intent).create().apply {
            if (get().isFinishing) destroy() else start().postCreate(null).resume().visible()
        }
        var controller = open()
        // The leading empty line prints the first screen before any input; reading stops at end of
        // input.
        for (line in sequenceOf("") + generateSequence(::readLine)) {
            // Appending "" gives one-word commands an empty arg; unknown commands do nothing but
            // still idle and print.
            val (command, arg) = (line.trim().split(" ", limit = 2) + "").take(2)
            val activity = controller.get()
            if (line.isNotEmpty()) println("> $line")
            when (command) {
                "key" -> for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP))
                    activity.dispatchKeyEvent(KeyEvent(action, KeyEvent.keyCodeFromString(arg)))
                "click" -> activity.findViewById<View>(app.resources.getIdentifier(arg, "id", app.packageName)).performClick()
                "wait" -> looper.idleFor(Duration.ofMillis(arg.toLong()))
                "close" -> controller.pause().stop().destroy()
                "open" -> controller = open()
            }
            // Runs only the tasks already due, without advancing the clock.
            looper.idle()
            // After close there is no live screen to show, so the vod_resume preferences are
            // printed sorted by key.
            if (command == "close") println("vod_resume: " + app.getSharedPreferences("vod_resume", 0).all.toSortedMap())
            else show(controller.get())
        }
    }

    /**
     * Prints each shown view whose id belongs to the app's package: its id name, then its text in
     * quotes or the resource name of its image.
     */
    private fun show(activity: Activity) {
        fun walk(view: View) {
            if (!view.isShown) return
            val res = app.resources
            if (view.id > 0 && res.getResourcePackageName(view.id) == app.packageName) {
                val drawable = (view as? ImageView)?.drawable?.let { res.getResourceEntryName(shadowOf(it).createdFromResId) }
                println("  ${res.getResourceEntryName(view.id)} ${(view as? TextView)?.text?.let { "\"$it\"" } ?: drawable ?: ""}")
            }
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(activity.window.decorView)
        println("  finishing: ${activity.isFinishing}")
        // Remembering the last toast seen keeps each toast from being printed more than once.
        ShadowToast.getLatestToast()?.takeIf { it !== toast }?.let { toast = it; println("  toast: \"${ShadowToast.getTextOfLatestToast()}\"") }
    }
}
