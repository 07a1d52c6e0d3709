/*
 * Starts Pack Viewer in Robolectric, its host here, and does the host's part as Android would:
 * the launcher's start, the document picker's answer and the start of the service the app asks
 * for. It prints the screen's texts and the served URL, writes each screen to target/, and keeps
 * serving until standard input closes or the given seconds pass.
 */
package r3.packviewer

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * NATIVE graphics mode lets show draw the view tree into a real bitmap rather than a blank one.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PackViewerHost {

    @Test
    fun run() {
        // Set by main from its first argument; without it only the start screen is shown and
        // written.
        val pack = System.getProperty("pack.file")
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        show(activity, "start")
        if (pack == null) return
        click(activity, "Select Pack File")
        // Answers the picker the click started, as the document picker would, so
        // MainActivity.onActivityResult receives the file's Uri.
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(pack))))
        idle()
        // A text field appears only when the app asks for a password, so a plain pack skips this
        // block.
        val field = views(activity.window.decorView).filterIsInstance<EditText>().firstOrNull()
        if (field != null) {
            field.setText(System.getProperty("pack.password", ""))
            idle()
            show(activity, "dialog")
            click(activity, "OK")
        }
        val application = shadowOf(activity.application)
        // Loading runs off the main thread, so the loop keeps idling and polling for up to 30
        // seconds until the app asks for MediaPlaybackService.
        val deadline = System.currentTimeMillis() + 30_000
        var service: Intent? = null
        while (service == null && System.currentTimeMillis() < deadline) {
            idle()
            service = application.nextStartedService
        }
        if (service == null) {
            show(activity, "error")
            return
        }
        // Robolectric starts no service by itself, so the service is built from the app's own
        // intent and given one start command with start id 1.
        Robolectric.buildService(MediaPlaybackService::class.java, service).create().startCommand(0, 1)
        idle()
        val webView = views(activity.window.decorView).filterIsInstance<android.webkit.WebView>().first()
        println("Serving: ${shadowOf(webView).lastLoadedUrl}")
        show(activity, "viewer")
        // For example "10" ends the loop ten seconds from now; without the property only the end
        // of standard input stops it.
        val end = System.getProperty("pack.seconds")?.let { System.currentTimeMillis() + 1000L * it.toLong() } ?: Long.MAX_VALUE
        // The daemon thread ends at the end of standard input, which is the stop signal, and
        // cannot keep the JVM alive by itself.
        val input = Thread { while (System.`in`.read() >= 0) { } }.apply { isDaemon = true; start() }
        while (input.isAlive && System.currentTimeMillis() < end) idle()
    }

    /**
     * Runs what is queued on the main looper, then sleeps so background threads can post more.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun click(activity: Activity, label: String) {
        views(activity.window.decorView).filterIsInstance<Button>().first { it.text.toString() == label }.performClick()
        idle()
    }

    /** Prints the screen's texts and writes the screen to target/screen-NAME.png. */
    private fun show(activity: Activity, name: String) {
        val root = activity.window.decorView
        println("[$name] " + views(root).filterIsInstance<TextView>().filter { it.isShown }.joinToString(" | ") { it.text })
        // A fixed 1080 by 1920 measure and layout gives the tree a size to draw at.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        // Relative to the working directory; target/ has to exist there for the stream to open.
        val file = File("target/screen-$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[$name] screen written to $file")
    }

    companion object {
        /** Arguments: [PACK_FILE [PASSWORD [SECONDS]]]. */
        @JvmStatic
        fun main(args: Array<String>) {
            // Arguments pair with the keys in order: two set the file and password and leave
            // pack.seconds unset; extra ones are dropped.
            listOf("pack.file", "pack.password", "pack.seconds").zip(args).forEach { (key, value) -> System.setProperty(key, value) }
            val result = JUnitCore.runClasses(PackViewerHost::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
