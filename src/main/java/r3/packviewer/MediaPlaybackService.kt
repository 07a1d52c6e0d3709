/*
 * Runs a foreground service that serves the currently selected pack over a local HTTP server while
 * an ongoing notification is shown. A start command reads the pack from PackHolder, posts the
 * notification, then builds a WebServer whose handlers cover request logging, a welcome page, the
 * pack itself and a bundled index page. The server's port is published through PackHolder so other
 * code can reach it. Stopping, whether from the notification's Stop action, task removal or an
 * empty holder, ends in onDestroy, which shuts the server down and clears the shared holder.
 */
package r3.packviewer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder

import androidx.core.app.NotificationCompat

import java.io.ByteArrayOutputStream
import java.io.File

import org.nanohttpd.protocols.http.NanoHTTPD

import r3.content.BinaryContent
import r3.content.Content
import r3.http.ContentHandler
import r3.http.HandlerFactory
import r3.http.RequestLogRouter
import r3.http.WebServer
import kotlin.io.copyTo
import org.json.JSONObject
import r3.pack.BinaryPack

class MediaPlaybackService : Service() {

    /**
     * Binding is not supported; callers can only start and stop the service.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
    //--------------------------------------------------------------------------------------------------------------
    override fun onCreate() {
        super.onCreate()
        // The channel must exist before display posts a notification on it, which is why it is
        // created here.
        val serviceChannel = NotificationChannel(CHANNEL_ID, "Media Playback Service Channel", NotificationManager.IMPORTANCE_LOW)
        getSystemService(NotificationManager::class.java)!!.createNotificationChannel(serviceChannel)
    }
    //--------------------------------------------------------------------------------------------------------------
    override fun onDestroy() {
        super.onDestroy()
        // Also resets PackHolder, so a later start command finds no pack unless one is set again.
        stopWebServer()
    }
    //--------------------------------------------------------------------------------------------------------------
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The Stop action from the notification carries this action string and ends the service
        // without restarting it.
        when(intent?.action)
        {
            "STOP" ->
            {
                stopSelf()
                return START_NOT_STICKY
            }
        }

        // The pack is handed over through the shared holder rather than in the intent.
        val pack = PackHolder.currentPack

        if(pack !== null)
        {
            display(pack)
            startWebServer(pack)
            return START_STICKY
        }
        else
        {
            stopSelf()
        }

        return START_STICKY
    }
    //--------------------------------------------------------------------------------------------------------------
    private fun display(pack: BinaryPack)
    {
        val title = "Pack Viewer"
        val text = "Serving media content..."

        val ACTION_STOP = "STOP"

        // Create the intent to stop the service
        val pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        // Targets this same service, so tapping Stop comes back through onStartCommand with the
        // STOP action.
        val stopIntent = Intent(this, MediaPlaybackService::class.java).apply {
            action = ACTION_STOP
        }

        // Create the PendingIntent to stop the service
        val stopPendingIntent = PendingIntent.getService(
            this, 0, stopIntent, pendingIntentFlags
        )

        val builder = NotificationCompat.Builder(this, CHANNEL_ID).apply {
            setSmallIcon(android.R.drawable.ic_media_play)
            setContentTitle(title)
            setContentText(text)
            setPriority(NotificationCompat.PRIORITY_LOW)
            // Ongoing keeps the notification from being swiped away while the server runs.
            setOngoing(true)
            addAction(android.R.drawable.ic_media_play, "Stop", stopPendingIntent)
        }

        // Show the notification
        startForeground(NOTIFICATION_ID, builder.build())
    }
    //--------------------------------------------------------------------------------------------------------------
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)

        // Swiping the app out of the recent tasks ends the service, and with it the server.
        stopSelf()
    }
    //--------------------------------------------------------------------------------------------------------------
    fun stopWebServer()
    {
        webServer?.stop()
        webServer = null
        // Clearing the pack and zeroing the port tells observers that nothing is being served.
        PackHolder.currentPack = null
        PackHolder.listeningPort = 0
    }
    //--------------------------------------------------------------------------------------------------------------
    fun startWebServer(pack: BinaryPack)
    {
        // A repeated start command replaces any running server instead of leaving two listening.
        webServer?.stop()

        // mkdirs leaves an existing directory in place, so repeated starts reuse it.
        val root: File = File(cacheDir, "server_tmp").apply { mkdirs() }

        val server: WebServer = WebServer(root)
        server.handlers.add(RequestLogRouter())
        server.handlers.add(HandlerFactory.createWelcomeHandler())
        server.handlers.add(HandlerFactory.createPackHandler(pack, System.currentTimeMillis()))
        server.handlers.add(
            object: ContentHandler {
                override fun handle(request: JSONObject): Content? {
                    if(request.optString("path", "") == "/index.html") {
                        try {
                            assets.open("index.html").use { inputStream ->
                                val outputStream = ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, inputStream.available()))
                                inputStream.copyTo(outputStream)
                                return BinaryContent("index.html", "html", outputStream.toByteArray())
                            }
                        }
                        catch (_: Exception) { }
                    }
                    return null
                }
            })

        // The second argument is NanoHTTPD's daemon flag, so the server thread runs as a
        // non-daemon thread.
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false)

        webServer = server
        // Published only after start, so observers read the port the server is actually listening
        // on.
        PackHolder.listeningPort = server.listeningPort
    }
    //--------------------------------------------------------------------------------------------------------------
    private var webServer: WebServer? = null
    //--------------------------------------------------------------------------------------------------------------
    private val CHANNEL_ID = "media_playback_channel"
    private val NOTIFICATION_ID = 1
    //--------------------------------------------------------------------------------------------------------------
}
