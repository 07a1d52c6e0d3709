/*
 * Runs MainActivity and MediaPlaybackService together under Robolectric and checks what the screen
 * shows and what the local server answers. Each test opens a pack by launcher and picker or by
 * ACTION_VIEW, starts the service from the intent the app sent, as Android would, and reads
 * entries over real loopback HTTP. PackHolder's pack and port are global state shared by all
 * tests, so after each test every started service is destroyed and both are reset.
 */
package r3.packviewer

import android.app.Activity
import android.app.Notification
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import java.io.File
import java.net.ConnectException
import java.net.URL
import java.security.MessageDigest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import r3.block
import r3.math.PrefetchedEncryptedSequence
import r3.pke.Password256

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val services = ArrayList<ServiceController<MediaPlaybackService>>()

    @After
    fun stopServices() {
        services.forEach { it.destroy() }
        // Reset after the services, so the next test starts with no pack and port 0, the value
        // that shows the start screen.
        PackHolder.currentPack = null
        PackHolder.listeningPort = 0
    }

    @Test
    fun startScreenOffersSelectPackFile() {
        val activity = launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get()
        assertTrue(button(activity, "Select Pack File").isShown)
        assertTrue(views(activity).none { it is WebView })
    }

    @Test
    fun pickedPackIsServedInWebView() {
        val activity = launch(Intent(Intent.ACTION_MAIN)).get()
        val picker = pick(activity, file("a.pack", block("hello.txt" to "Hello")))
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        val port = serve(activity)
        val notification = shadowOf(services.last().get()).lastForegroundNotification
        assertTrue(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals("Stop", notification.actions.single().title)
        val url = shadowOf(webView(activity)).lastLoadedUrl
        assertEquals("http://127.0.0.1:$port/index.html", url)
        assertTrue(get(url).contains("<html", true))
        assertEquals("Hello", get("http://127.0.0.1:$port/hello.txt"))
    }

    @Test
    fun encryptedPackAsksForPassword() {
        val bytes = block("secret.txt" to "Hidden")
        val keystream = PrefetchedEncryptedSequence(Password256(MessageDigest.getInstance("SHA-256").digest("pw".toByteArray())))
        // Encrypts in place by XOR with the AES-CTR keystream keyed by the SHA-256 of "pw"; byte
        // 5000, for example, uses block 1 at offset 904.
        for (i in bytes.indices) bytes[i] = (bytes[i].toInt() xor keystream.getBlock(i / 4096L)[i % 4096].toInt()).toByte()
        keystream.close()
        val activity = launch(Intent(Intent.ACTION_MAIN)).get()
        pick(activity, file("first.epack", bytes))
        // The .epack name opened the password dialog instead of loading.
        assertNotNull(views(activity).singleOrNull { it is EditText })
        button(activity, "Cancel").performClick()
        idle()
        assertTrue(views(activity).none { it is EditText })
        assertNull(shadowOf(activity.application).nextStartedService)
        // A second file gives a new Uri instance, so the dialog opens again.
        pick(activity, file("second.epack", bytes))
        (views(activity).single { it is EditText } as EditText).setText("pw")
        idle()
        button(activity, "OK").performClick()
        // Reading "Hidden" back shows the app derived the same keystream from "pw".
        assertEquals("Hidden", get("http://127.0.0.1:${serve(activity)}/secret.txt"))
    }

    @Test
    fun unreadablePackShowsError() {
        val activity = launch(Intent(Intent.ACTION_VIEW, Uri.fromFile(File(folder.root, "missing.pack")))).get()
        // Loading runs in the background, so the error text naming the file is waited for; buttons
        // are excluded because they are TextViews too.
        waitFor { views(activity).any { it is TextView && it !is Button && it.text.contains("missing.pack") } }
        assertTrue(button(activity, "Select Pack File").isShown)
        assertNull(shadowOf(activity.application).nextStartedService)
    }

    @Test
    fun fullscreenViewShowsOverAppUntilBack() {
        val activity = launch(view("v.pack", "v.txt" to "v")).get()
        serve(activity)
        val client = webView(activity).webChromeClient!!
        val video = View(activity)
        var hidden = false
        // The callback records that it ran and hides the view through the client, so Back has to
        // go through it.
        client.onShowCustomView(video, WebChromeClient.CustomViewCallback { hidden = true; client.onHideCustomView() })
        idle()
        assertTrue(video.isShown)
        activity.onBackPressed()
        idle()
        assertTrue(hidden)
        assertFalse(video.isShown)
        assertTrue(webView(activity).isShown)
        // Back with a fullscreen view only closes that view; no STOP is sent.
        assertNull(shadowOf(activity.application).nextStartedService)
    }

    @Test
    fun backWhileServingStopsAndShowsStartScreen() {
        val activity = launch(view("s.pack", "s.txt" to "s")).get()
        val port = serve(activity)
        activity.onBackPressed()
        val intent = nextService(activity)
        assertEquals("STOP", intent.action)
        val service = services.removeAt(0)
        // Delivered directly as the second start, because Robolectric does not pass the intent on
        // to the running service.
        service.get().onStartCommand(intent, 0, 2)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        service.destroy() // as Android ends a service that stopped itself
        assertNull(PackHolder.currentPack)
        // With the server gone, the port refuses connections.
        assertTrue(runCatching { get("http://127.0.0.1:$port/s.txt") }.exceptionOrNull() is ConnectException)
        // Idling lets the activity recompose to the start screen.
        idle()
        assertTrue(button(activity, "Select Pack File").isShown)
        assertTrue(views(activity).none { it is WebView })
    }

    @Test
    fun viewIntentOpensPackAtLaunchAndLaterReplacingServer() {
        val controller = launch(view("a.pack", "a.txt" to "a"))
        val old = serve(controller.get())
        assertEquals("a", get("http://127.0.0.1:$old/a.txt"))
        controller.newIntent(view("b.pack", "b.txt" to "b"))
        services.single().get().onStartCommand(nextService(controller.get()), 0, 2) // Android's call to the running service
        // Read right after the new start command, before idling, to get the replacing server's
        // port.
        val port = PackHolder.listeningPort
        idle()
        assertEquals("http://127.0.0.1:$port/index.html", shadowOf(webView(controller.get())).lastLoadedUrl)
        // The first server was closed when the second replaced it.
        assertTrue(runCatching { get("http://127.0.0.1:$old/a.txt") }.exceptionOrNull() is ConnectException)
        assertEquals("b", get("http://127.0.0.1:$port/b.txt"))
    }

    @Test
    fun backOnStartScreenFinishes() {
        val activity = launch(Intent(Intent.ACTION_MAIN)).get()
        activity.onBackPressed()
        // isFinishing shows Back fell through to Activity.onBackPressed.
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity.application).nextStartedService)
    }

    @Test
    fun serviceWithoutPackStopsItself() {
        val service = Robolectric.buildService(MediaPlaybackService::class.java).create().startCommand(0, 1).get()
        assertTrue(shadowOf(service).isStoppedBySelf)
        // The service stops without opening a server, so the port stays 0.
        assertEquals(0, PackHolder.listeningPort)
    }

    /**
     * setup takes the activity through create, start, resume and visible.
     */
    private fun launch(intent: Intent): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    /** Presses the select button and answers the picker with [file]; gives the picker's intent. */
    private fun pick(activity: Activity, file: File): Intent {
        button(activity, "Select Pack File").performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
        return picker
    }

    /** The next intent the app sent to the service, once loading has finished. */
    private fun nextService(activity: Activity): Intent {
        var intent: Intent? = null
        // nextStartedService removes the intent it returns, so each call sees only later starts.
        waitFor { intent = shadowOf(activity.application).nextStartedService; intent != null }
        assertEquals(MediaPlaybackService::class.java.name, intent!!.component!!.className)
        return intent!!
    }

    /** Starts the service the app asked for, as Android does, and gives the port the WebView was pointed at. */
    private fun serve(activity: Activity): Int {
        // The port is read once the WebView appears, since the viewer shows only while a port is
        // set.
        services.add(Robolectric.buildService(MediaPlaybackService::class.java, nextService(activity)).create().startCommand(0, 1))
        waitFor { views(activity).any { it is WebView } }
        return PackHolder.listeningPort
    }

    private fun waitFor(condition: () -> Boolean) {
        // After 20 seconds a still-false condition makes assertTrue fail with "timed out".
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            idle()
            Thread.sleep(20)
        }
    }

    /**
     * Unlike waitFor, this idles once with no sleep, for work already posted to the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun views(activity: Activity): List<View> = tree(activity.window.decorView)

    private fun tree(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { tree(view.getChildAt(it)) } else emptyList()

    /**
     * single throws unless exactly one button has the label, so each call also checks there are no
     * duplicates.
     */
    private fun button(activity: Activity, label: String) =
        views(activity).filterIsInstance<Button>().single { it.text.toString() == label }

    private fun webView(activity: Activity) = views(activity).filterIsInstance<WebView>().single()

    /**
     * readText throws ConnectException when nothing listens on the port, which the stop tests rely
     * on.
     */
    private fun get(url: String) = URL(url).readText()

    private fun file(name: String, bytes: ByteArray) = File(folder.root, name).apply { writeBytes(bytes) }

    /**
     * The VIEW intent points at a file holding one block of the given entries.
     */
    private fun view(name: String, vararg entries: Pair<String, String>) =
        Intent(Intent.ACTION_VIEW, Uri.fromFile(file(name, block(*entries))))
}
