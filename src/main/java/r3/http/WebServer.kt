/*
 * Answers HTTP requests and WebSocket upgrade requests by passing each request's header to a list
 * of registered ContentHandler objects. Upgrades are checked for version 13 and a key, then given
 * a ContentWebSocketHandler that shares the server's socket list and handlers. Plain requests may
 * have their body read into memory or a temp file; handlers are asked in order until one returns
 * content, which is sent through a range-aware response. Every handler then sees the final
 * response through onResponse, whichever branch produced it.
 */
package r3.http

import org.nanohttpd.protocols.http.HTTPSession
import org.nanohttpd.protocols.http.NanoHTTPD
import org.nanohttpd.protocols.http.response.Response
import org.nanohttpd.protocols.http.response.Status
import org.nanohttpd.protocols.websocket.NanoWSD
import r3.content.BinaryContent
import r3.content.Content
import r3.content.FileContent
import r3.io.BoundedInputStream
import r3.io.DoNotCloseInputStream
import kotlin.io.copyTo
import r3.io.rangeRequestResponse
import r3.io.toHeader
import r3.util.RandomKt.srnd
import java.io.File
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.Objects
import java.util.logging.Filter
import java.util.logging.LogRecord
import java.util.logging.Logger

class WebServer(val tmpFileDir: File) : NanoWSD() {
    /**
     * Uploaded bodies shorter than this many bytes are kept in memory.
     */
    val SIZE_THRESHOLD = 32768
    /**
     * Registration order matters: for plain requests the first handler to return non-null content
     * wins.
     */
    val handlers = ArrayList<ContentHandler>()
    /**
     * Synchronized because each ContentWebSocketHandler gets this same list.
     */
    val webSocketList: MutableList<ContentWebSocketHandler> = Collections.synchronizedList(mutableListOf<ContentWebSocketHandler>())
    
    @OptIn(ExperimentalStdlibApi::class)
    override fun serve(session: HTTPSession): Response? {
        // This outer header is the one passed to onResponse at the end, in both branches.
        val header = session.toHeader()
        
        val headers = session.headers
        val upgrade = headers["upgrade"]
        val upgradeConnectionHeader = headers["connection"]
        // Matches the token anywhere and ignoring case, so "keep-alive, Upgrade" counts as a
        // requested upgrade.
        val requestedUpgrade = upgradeConnectionHeader?.lowercase()?.contains("upgrade") ?: false
        val upgradeWebsocket = "websocket".equals(upgrade, ignoreCase = true)
        
        var r: Response? = null
        
        if (upgradeWebsocket && requestedUpgrade) {
            when {
                !"13".equals(headers["sec-websocket-version"], ignoreCase = true) -> {
                    r = Response.newFixedLengthResponse("Invalid Websocket-Version " + headers["sec-websocket-version"],
                        Status.BAD_REQUEST)
                }
                !headers.containsKey("sec-websocket-key") -> {
                    r = Response.newFixedLengthResponse("Missing Websocket-Key", Status.BAD_REQUEST)
                }
                else -> {
                    val header = session.toHeader()
                    // Handlers are notified of the upgrade, but their return values are ignored
                    // here.
                    for (h in handlers) h.handle(header)
                    
                    val webSocket = ContentWebSocketHandler(session, webSocketList, handlers)
                    val handshakeResponse: Response = webSocket.handshakeResponse

                    try {
                        // The accept value is derived from the client's key using SHA-1, hence the
                        // NoSuchAlgorithmException fallback to a 500.
                        handshakeResponse.addHeader("sec-websocket-accept", NanoWSD.makeAcceptKey(headers["sec-websocket-key"]))
                        r = handshakeResponse
                    } catch (e: NoSuchAlgorithmException) {
                        r = Response.newFixedLengthResponse("The SHA-1 Algorithm required for websockets is not available on the server.", Status.INTERNAL_ERROR)
                    }
                    
                    // The protocol header only goes on a successful handshake
                    if (r === handshakeResponse && headers.containsKey("sec-websocket-protocol")) {
                        // Only the first offered subprotocol is echoed back untrimmed; "chat,
                        // superchat" yields "chat".
                        handshakeResponse.addHeader("sec-websocket-protocol", headers["sec-websocket-protocol"]!!.split(",")[0])
                    }
                }
            }
            
        } else {
            val contentLengthStr = session.headers["content-length"]
            // A missing header means no body is read; a non-numeric value makes toLong throw out
            // of serve.
            val contentLength = contentLengthStr?.toLong() ?: 0L
            val mimeType = session.headers["content-type"] ?: ".bin"
            val ext = MimeMap.getExtensionForMimeType(mimeType)
            val bytes = ByteArray(16)
            srnd.rnd.nextBytes(bytes)
            // Sixteen random bytes give a 32-character hex name, so concurrent uploads get
            // distinct temp files.
            val hex = bytes.toHexString()
            
            // Small bodies are kept in memory, larger ones are spooled to a temp file
            var content: Content? = null
            if (contentLength > 0) {
                val limitedIn = BoundedInputStream(session.inputStream, contentLength)
                val input = DoNotCloseInputStream(limitedIn)
                
                // For example, a length of 1000 stays in memory, while 100000 goes to a file in
                // tmpFileDir.
                if (contentLength < SIZE_THRESHOLD) {
                    val bytes = input.readAllBytes()
                    content = BinaryContent(Objects.requireNonNull(session.uri), ext, bytes)
                } else {
                    val tmp = File(tmpFileDir, "$hex.$ext")
                    // Copies in 512 KiB chunks; the bounded stream stops at contentLength so the
                    // next request on the connection is not consumed.
                    try {
                        tmp.outputStream().buffered().use { out -> input.copyTo(out, 524288) }
                    } catch (e: Exception) {
                        // A body cut off mid-copy leaves no partial file behind.
                        tmp.delete()
                        throw e
                    }
                    content = FileContent(tmp)
                }
            }

            val header = session.toHeader()
            // The uploaded body goes to the handlers with the request; null puts nothing.
            header.put("content", content)
            
            try {
                // The first handler that returns content answers the request
                var handled: Content? = null 
                for (h in handlers) {
                    // Stops once a handler answers; a handler that throws is logged and the next
                    // one is tried.
                    if (handled != null) break
                    try {
                        handled = h.handle(header)
                    } catch (e: Exception) {
                        println("handler exception - $e")
                    }
                }
                
                if (handled != null) {
                    // The Range headers of the session decide whether the whole content or a
                    // partial response is built.
                    r = session.rangeRequestResponse(handled)
                } else {
                    r = null 
                }
            } catch (e: Exception) {
                println("Exception processing request: ${session.uri} - $e")
                r = null 
            } finally {
                // Runs even when a handler throws, so the spooled body is deleted after every
                // request.
                if (content is FileContent) content.delete()
            }
            
            // Both "no handler answered" and a failure while building the response end as a 404.
            if (r == null) r = Response.newFixedLengthResponse("Not Found", Status.NOT_FOUND)
        }
        
        // A failing onResponse is logged and skipped so it cannot stop later handlers or the
        // response.
        for (h in handlers) {
            try {
                h.onResponse(header, r)
            } catch (e: Exception) {
                println("[ERROR] Error in handler onResponse: ${e.message}")
                e.printStackTrace(System.out)
            }
        }
        return r
    }

    companion object {
        init {
            // Suppress NanoHTTPD's log noise about clients that went away
            Logger.getLogger(NanoHTTPD::class.java.name).filter = Filter { record: LogRecord -> record.message != "Could not send response to the client" }
        }
    }
}
