/*
 * Tests, under Robolectric, the local HTTP server that MediaPlaybackService runs for the pack in
 * PackHolder, talking to it over real loopback sockets. The areas covered are serving entries with
 * loose name matching and byte ranges, the WebSocket handshake and frames, the request log and
 * spooled uploads, stopping from the notification, and reading an AES-CTR encrypted pack. A
 * serving test builds a pack with block, stores it through serve in PackHolder.currentPack and
 * sends a start command. From then on the server is reached on PackHolder.listeningPort, and
 * destroy ends the service after each test.
 */
package r3.packviewer

import android.net.Uri
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.File
import java.io.PrintStream
import java.net.ConnectException
import java.net.Socket
import java.security.MessageDigest
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nanohttpd.protocols.http.NanoHTTPD
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import r3.block
import r3.encryption.CipherKey
import r3.encryption.EncryptedSource
import r3.math.PrefetchedEncryptedSequence
import r3.pack.BinaryPack
import r3.pke.Password256
import r3.source.Source

@RunWith(RobolectricTestRunner::class)
class ServerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new ServerTest for each test, so each test gets a freshly created service.
     */
    private val service = Robolectric.buildService(MediaPlaybackService::class.java).create()

    @After
    fun destroy() {
        service.destroy()
    }

    /** Opens the bytes as the app opens a picked pack: its Uri read through the content resolver. */
    private fun open(bytes: ByteArray, source: (CipherKey) -> Source = { it }): BinaryPack {
        // deleteOnExit removes the temp file only when the JVM exits. Uri.fromFile gives a file
        // Uri that the content resolver can open.
        val file = File.createTempFile("test", ".pack").apply { writeBytes(bytes); deleteOnExit() }
        return BinaryPack(source(CipherKey(app.contentResolver, Uri.fromFile(file))))
    }

    /**
     * Sending a second start command needs a new startId, so the pack-switching test passes 2.
     */
    private fun serve(pack: ByteArray, startId: Int = 1) {
        PackHolder.currentPack = open(pack)
        service.startCommand(0, startId)
    }

    /** Sends one request and reads the whole response, head and body. */
    private fun http(head: String, body: String = "") = Socket("127.0.0.1", PackHolder.listeningPort).use {
        // Callers join header lines with \n. They become CRLF here, and a blank line ends the head
        // before the body.
        it.getOutputStream().write((head.replace("\n", "\r\n") + "\r\n\r\n" + body).toByteArray())
        String(it.getInputStream().readBytes())
    }

    /** Runs the block and returns what it printed, the server's request log among it. */
    private fun printed(block: () -> Unit): String {
        val log = ByteArrayOutputStream()
        val stdout = System.out
        // Autoflush is on, so printed lines reach the buffer before the stream is restored.
        System.setOut(PrintStream(log, true))
        try {
            block()
        } finally {
            System.setOut(stdout)
        }
        return log.toString()
    }

    @Test
    fun servesEntriesLooselyWholeAndByRange() {
        serve(block("Docs/Café Notes.txt" to "0123456789"))
        // The path differs from the entry name in letter case. It is also percent-encoded, with é
        // written as e plus a combining accent (%CC%81) and the space as %20, yet it must still
        // match.
        val get = "GET /DOCS/Cafe%CC%81%20NOTES.TXT HTTP/1.0"
        val whole = http(get)
        assertTrue(whole, whole.startsWith("HTTP/1.1 200") && "Content-Type: text/plain;charset=utf-8\r\n" in whole && whole.endsWith("\r\n0123456789"))
        for ((range, answer) in listOf("2-4" to "206|bytes 2-4/10|234", "-3" to "206|bytes 7-9/10|789",
                "8-" to "206|bytes 8-9/10|89", "10-" to "416|bytes */10|Range Not Satisfiable")) {
            val (status, contentRange, body) = answer.split("|")
            val response = http("$get\nRange: bytes=$range")
            assertTrue(response, response.startsWith("HTTP/1.1 $status") && "Content-Range: $contentRange\r\n" in response && response.endsWith("\r\n$body"))
        }
        // This name lacks "Café ", so no entry matches.
        assertTrue(http("GET /Docs/Notes.txt HTTP/1.0").startsWith("HTTP/1.1 404"))
        // The pack has no index.html, so the root answers with a page linking to the viewer.
        assertTrue(http("GET / HTTP/1.0").endsWith("<a href=\"/index.html\">Open the viewer</a></p></body></html>"))
        assertTrue(http("GET /index.html HTTP/1.0").contains("new WebSocket("))
        // a new start command serves the new pack, whose own index.html wins
        serve(block("index.html" to "own page"), 2)
        assertTrue(http("GET /index.html HTTP/1.0").endsWith("\r\nown page"))
    }

    @Test
    fun webSocketAnswersTextWithListingAndControlFrames() {
        serve(block("a.txt" to "alpha"))
        val upgrade = "GET /ws HTTP/1.0\nUpgrade: websocket\nConnection: keep-alive, Upgrade\nSec-WebSocket-Version: "
        val key = "\nSec-WebSocket-Key: dGhlIHNhbXBsZSBub25jZQ=="
        // Version 8 is refused before the key is checked, and a version-13 request without a key
        // is refused for the missing key.
        assertTrue(http("${upgrade}8$key").run { startsWith("HTTP/1.1 400") && endsWith("Invalid Websocket-Version 8") })
        assertTrue(http("${upgrade}13").run { startsWith("HTTP/1.1 400") && endsWith("Missing Websocket-Key") })
        // send puts payload.size straight into the 7-bit length field, so payloads must stay under
        // 126 bytes.
        Socket("127.0.0.1", PackHolder.listeningPort).use { socket ->
            val input = DataInputStream(socket.getInputStream())
            // client frames are masked, here with a zero key
            fun send(opCode: Int, payload: ByteArray, fin: Boolean = true) = socket.getOutputStream()
                .write(byteArrayOf((if (fin) 0x80 or opCode else opCode).toByte(), (0x80 or payload.size).toByte(), 0, 0, 0, 0) + payload)
            // Server frames are read as unmasked. A length byte of 126 means a 16-bit length
            // follows, and 127 (64-bit length) is not handled. ISO_8859_1 maps each byte to one
            // char.
            fun receive(): String {
                val opCode = input.read() and 0x0f
                val length = input.read().let { if (it == 126) input.readUnsignedShort() else it }
                return "$opCode " + String(ByteArray(length).also(input::readFully), Charsets.ISO_8859_1)
            }
            // Two subprotocols are offered, and the assertion below expects the first, chat, to be
            // chosen.
            socket.getOutputStream().write("${upgrade}13$key\nSec-WebSocket-Protocol: chat, superchat\n\n".replace("\n", "\r\n").toByteArray())
            var head = ""
            // The head is read one byte at a time so that no bytes of later frames are consumed.
            while (!head.endsWith("\r\n\r\n")) head += input.read().toChar()
            // The key is the sample nonce from the WebSocket standard, whose accept value is
            // fixed.
            assertTrue(head, head.startsWith("HTTP/1.1 101") && "sec-websocket-accept: s3pPLMBiTxaQ9kYGzzhZRbK+xOo=\r\n" in head
                    && "sec-websocket-protocol: chat\r\n" in head)
            // the message goes to the handlers in the request, so the log shows it
            var listing = ""
            val log = printed {
                send(1, "list".toByteArray())
                listing = receive()
            }
            // Opcode 1 is a text reply. Its JSON listing must describe a.txt, whose length 5 is
            // that of "alpha".
            assertTrue(listing, listing.startsWith("1 {") && "\"path\":\"a.txt\",\"ext\":\"txt\",\"length\":5" in listing)
            assertTrue(log, "GET /ws content: json json 4" in log.lines())
            // "li" is sent unfinished, then a ping interleaves and must get pong 10 at once. The
            // continuation "st" completes "list", which must give the same listing as before.
            send(1, "li".toByteArray(), fin = false)
            send(9, "p".toByteArray())
            assertEquals("10 p", receive())
            send(0, "st".toByteArray())
            assertEquals(listing, receive())
            // The bytes 3 and -24 are 0x03E8, close code 1000 (3*256+232), followed by the reason
            // "bye". The whole frame must be echoed back.
            send(8, byteArrayOf(3, -24) + "bye".toByteArray())
            assertEquals("8 \u0003\u00e8bye", receive())
            // a reply without a code ends the connection without an error
            val errors = mutableListOf<Throwable?>()
            val errorLog = object : Handler() {
                override fun publish(record: LogRecord) { errors += record.thrown }
                override fun flush() {}
                override fun close() {}
            }
            // Errors the server logs through NanoHTTPD's logger are collected, so that ending the
            // connection can be checked to log none.
            Logger.getLogger(NanoHTTPD::class.java.name).addHandler(errorLog)
            send(8, ByteArray(0))
            // -1 means the server closed the socket.
            assertEquals(-1, input.read())
            // The sleep gives the server thread time to log any error before the handler is
            // removed.
            Thread.sleep(300)
            Logger.getLogger(NanoHTTPD::class.java.name).removeHandler(errorLog)
            assertEquals(emptyList<Throwable?>(), errors)
        }
    }

    @Test
    fun logsRequestsWithUploadedBodiesAndDeletesSpooledOnes() {
        serve(block("a.txt" to "alpha"))
        val log = printed {
            http("POST /note HTTP/1.0\nContent-Type: text/plain\nContent-Length: 5", "hello")
            // 40000 bytes is large enough to be spooled to a file. The log names it with 32 hex
            // digits and shows its size as 40 KB.
            http("POST /upload HTTP/1.0\nContent-Type: text/plain\nContent-Length: 40000", "x".repeat(40000))
        }
        val lines = log.lines()
        // The 5-byte body is logged by its request path, and with no route /note answers 404.
        assertTrue(log, "POST /note content: /note txt 5" in lines && "POST /note -> 404 Not Found" in lines
                && lines.any { Regex("POST /upload content: [0-9a-f]{32}\\.txt txt 40 KB created:.+").matches(it) })
        // The spool directory must exist, which the !! requires, and must be empty once the
        // requests end.
        assertEquals(0, File(app.cacheDir, "server_tmp").list()!!.size)
    }

    @Test
    fun notificationStopEndsServing() {
        serve(block("a.txt" to "alpha"))
        val port = PackHolder.listeningPort
        // single fails unless exactly one action is titled Stop.
        val stop = shadowOf(service.get()).lastForegroundNotification.actions.single { it.title == "Stop" }
        service.withIntent(shadowOf(stop.actionIntent).savedIntent).startCommand(0, 2)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        // Robolectric does not destroy a service that stopped itself, so the test does.
        service.destroy() // as Android ends a service that stopped itself
        assertEquals(null to 0, PackHolder.currentPack to PackHolder.listeningPort)
        // Once the server has stopped, the old port refuses connections.
        assertThrows(ConnectException::class.java) { Socket("127.0.0.1", port) }
    }

    @Test
    fun opensPackEncryptedWithPasswordHash() {
        // The text is 5000 bytes long.
        val text = "0123456789".repeat(500)
        // The SHA-256 digest of the password is 32 bytes, an AES-256 key.
        val key = MessageDigest.getInstance("SHA-256").digest("secret".toByteArray())
        val cipher = Cipher.getInstance("AES/CTR/NoPadding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(ByteArray(16))) }
        // The file source is wrapped for decryption with the same key, so the pack can only be
        // read through it.
        val pack = open(cipher.doFinal(block("a.txt" to text, "b.txt" to "end"))) { EncryptedSource(PrefetchedEncryptedSequence(Password256(key)), it) }
        // a's data crosses the first 4096-byte block; b lies past it, reached by skip, its first byte by read()
        val (a, b) = pack.toList()
        val stream = b.createInputStream()
        assertEquals(text to "end", String(a.createInputStream().readBytes()) to stream.read().toChar() + String(stream.readBytes()))
    }
}
