/*
 * Drives one server-side WebSocket connection. handleWebsocketFrame takes each incoming frame,
 * answers control frames and joins fragmented messages, then hands complete messages to onMessage.
 * onMessage turns each text message into a request for the shared handler list and writes the
 * first JSON answer back as a Text frame. Closing takes two steps through close and doClose: state
 * moves to 4 while a close frame is outstanding, then to 5 once both streams are shut and this
 * handler has left the shared webSocketList. Frame writes to out are made while holding this
 * object's lock.
 */
package r3.http

import java.io.BufferedInputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.charset.CharacterCodingException
import java.util.LinkedList
import java.util.logging.Level
import kotlin.text.Charsets

import org.nanohttpd.protocols.http.HTTPSession
import org.nanohttpd.protocols.websocket.NanoWSD
import org.nanohttpd.protocols.websocket.`NanoWSD$WebSocket$1`

import r3.content.HTMLContent
import r3.io.toHeader

/**
 * webSocketList is shared with whoever owns this handler, and doClose removes this instance from
 * it. The owner must therefore pass the same list object it tracks.
 */
class ContentWebSocketHandler(
    private val handshakeRequest: HTTPSession,
    private val webSocketList: MutableList<ContentWebSocketHandler>,
    private val handlers: ArrayList<ContentHandler>

) {
    /**
     * Connection state kept as a plain number. close and doClose compare it with 3, 4 and 5, which
     * the comments beside them name. It starts at 1.
     */
    var state = 1
    /**
     * Response for the upgrade handshake, carrying the two headers that switch the connection over
     * to the WebSocket protocol.
     */
    val handshakeResponse = `NanoWSD$WebSocket$1`(this).apply {
        addHeader("upgrade", "websocket")
        addHeader("connection", "Upgrade")
    }

    /**
     * Taken from the session when the handler is built. doClose closes it and skips it when null.
     */
    val input: BufferedInputStream? = handshakeRequest.inputStream
    /**
     * Nothing in this class assigns out. Every frame write and doClose use whatever it holds at
     * that moment.
     */
    var out: OutputStream? = null
    /**
     * Holds the frames of a fragmented message from its first frame until its final continuation.
     * It is emptied when a sequence starts and again after the sequence is merged.
     */
    private val continuousFrames: LinkedList<NanoWSD.WebSocketFrame> = LinkedList()

    /**
     * Always sets state to CLOSING first. If the connection was OPEN, it sends a close frame and
     * returns without closing the streams, so final teardown waits for the peer's reply through
     * handleWebsocketFrame. From any other state it tears down at once through doClose.
     */
    @Throws(IOException::class)
    fun close(message: String, code: Int) {
        val prevState: Int = state
        state = 4 // CLOSING

        if (prevState == 3) { // OPEN
            val payload: ByteArray
            if (code != 0) {
                // A nonzero code produces a payload of two code bytes followed by the reason text.
                // Code 0 sends an empty payload.
                val reasonBytes = message.toByteArray(NanoWSD.WebSocketFrame.TEXT_CHARSET)
                payload = ByteArray(reasonBytes.size + 2)
                // close codes are numbered from 1, 0 means no code
                val value = NanoWSD.WebSocketFrame.CloseCode.values()[code - 1].value
                // The code value is written big-endian, so a value of 1000 gives 0x03 then 0xE8.
                // The reason bytes follow from index 2.
                payload[0] = (value shr 8 and 0xff).toByte()
                payload[1] = (value and 0xff).toByte()
                System.arraycopy(reasonBytes, 0, payload, 2, reasonBytes.size)
            } else {
                payload = ByteArray(0)
            }
            val frame: NanoWSD.WebSocketFrame = NanoWSD.WebSocketFrame.CloseFrame(
                NanoWSD.WebSocketFrame.OpCode.Close,
                payload
            )
            // Locking on this stops the close frame from interleaving with Pong and reply frames
            // written under the same lock.
            synchronized(this) {
                frame.write(out)
            }
            return
        }
        doClose(code)
    }

    /**
     * Opcode of the first frame of an unfinished fragmented message, or null when no sequence is
     * open. handleWebsocketFrame uses whether it is null to decide if a continuation frame is
     * allowed.
     */
    private var continuousOpCode: NanoWSD.WebSocketFrame.OpCode? = null

    /**
     * Closes input and out, logging and ignoring failures. It then marks the state CLOSED and
     * removes this handler from webSocketList.
     */
    fun doClose(code: Int) {
        // A call made after CLOSED does nothing, so the streams are closed only once.
        if (state == 5) {
            return
        }
        input?.let {
            try {
                it.close()
            } catch (e: IOException) {
                NanoWSD.LOG.log(Level.FINE, "close failed", e)
            }
        }
        out?.let {
            try {
                it.close()
            } catch (e: IOException) {
                NanoWSD.LOG.log(Level.FINE, "close failed", e)
            }
        }
        state = 5 // CLOSED

        webSocketList.remove(this)
    }

    /**
     * Dispatches on opcode. Close, Ping and Pong are answered here, fragments are buffered in
     * continuousFrames, and only whole Text or Binary messages reach onMessage. Protocol
     * violations reach the caller as NanoWSD.WebSocketException.
     */
    @Throws(IOException::class)
    fun handleWebsocketFrame(frame: NanoWSD.WebSocketFrame) {
        if (frame.opCode == NanoWSD.WebSocketFrame.OpCode.Close) {
            // A Close frame that isn't a CloseFrame keeps code 1 and an empty reason.
            var code = 1
            var reason = ""
            if (frame is NanoWSD.WebSocketFrame.CloseFrame) {
                code = frame._closeCode
                reason = frame._closeReason
            }
            // If our close frame was already sent, this frame is the peer's answer and teardown
            // finishes. Otherwise close echoes the peer's code and reason back, and any write
            // error is dropped.
            if (state == 4) { // CLOSING
                doClose(code)
            } else {
                // Trigger the socket to be closed
                try {
                    close(reason, code)
                } catch (e: IOException) {
                }
            }
            return
        } else if (frame.opCode == NanoWSD.WebSocketFrame.OpCode.Ping) {
            // The Pong carries the Ping's payload unchanged.
            val pong: NanoWSD.WebSocketFrame =
                NanoWSD.WebSocketFrame(NanoWSD.WebSocketFrame.OpCode.Pong, frame.getBinaryPayload())
            synchronized(this) {
                pong.write(out)
                return
            }
        } else if (frame.opCode == NanoWSD.WebSocketFrame.OpCode.Pong) {
            return
        } else if (!frame.fin || frame.opCode == NanoWSD.WebSocketFrame.OpCode.Continuation) {
            // This section processes the case that a message has been split into multiple frames.
            // A non-final frame with its own opcode opens a sequence. It fails if another sequence
            // is still open.
            if (frame.opCode != NanoWSD.WebSocketFrame.OpCode.Continuation) {
                // First frame in the sequence
                if (continuousOpCode != null) {
                    throw NanoWSD.WebSocketException(
                        "Previous continuous frame sequence not completed.",
                        3
                    )
                }
                continuousOpCode = frame.opCode
                continuousFrames.clear()
                continuousFrames.add(frame)
            } else if (frame.fin) {
                // Last frame in the sequence
                if (continuousOpCode == null) {
                    throw NanoWSD.WebSocketException(
                        "Continuous frame sequence was not started.",
                        3
                    )
                }
                // Merge all the frames into one and call onMessage
                continuousFrames.add(frame)
                val sequenceOpCode: NanoWSD.WebSocketFrame.OpCode? = continuousOpCode
                val message: NanoWSD.WebSocketFrame = NanoWSD.WebSocketFrame()
                message.setOpCode( sequenceOpCode)
                message.setFin(true)
                // Sizes are summed as Long so that an oversize total is caught before any buffer
                // is allocated. Fragments of 10, 20 and 5 bytes give a total of 35.
                var agrFramesLength: Long = 0
                for (continuousFrame in continuousFrames) {
                    agrFramesLength += continuousFrame.getBinaryPayload().size.toLong()
                }
                // testing for the max allowed frame length
                if (agrFramesLength < 0L || agrFramesLength > Int.MAX_VALUE.toLong()) {
                    throw NanoWSD.WebSocketException(
                        "Max frame length has been exceeded.",
                        9
                    )
                }
                message._payloadLength = agrFramesLength.toInt()
                val bytesPayload = ByteArray(message._payloadLength)
                var pointer = 0
                // Each fragment is copied at the running offset, so those three fragments land at
                // 0, 10 and 30.
                for (continuousFrame in continuousFrames) {
                    val len = continuousFrame.getBinaryPayload().size
                    System.arraycopy(
                        continuousFrame.getBinaryPayload(),
                        0,
                        bytesPayload,
                        pointer,
                        len
                    )
                    pointer += continuousFrame.getBinaryPayload().size
                }
                message.setPayload(bytesPayload)
                message._payloadString = null
                // The merged frame has fin set and carries the sequence's first opcode, so
                // onMessage treats it like an unfragmented message. The sequence is reset only
                // after onMessage returns.
                onMessage(message)
                // Reset ongoing sequence
                continuousOpCode = null
                continuousFrames.clear()
            } else {
                if (continuousOpCode == null) {
                    // ongoing sequence is missing first frame
                    throw NanoWSD.WebSocketException(
                        "Continuous frame sequence was not started.",
                        3
                    )
                }
                // Intermediate frame, wait till all frames are transmitted
                continuousFrames.add(frame)
            }
        } else {
            // Regular frame
            if (continuousOpCode != null) {
                // A whole frame that arrives while a sequence is open is refused. So is any whole
                // frame other than Text or Binary.
                throw NanoWSD.WebSocketException(
                    "Continuous frame sequence not completed.",
                    3
                )
            } else if (frame.opCode == NanoWSD.WebSocketFrame.OpCode.Text ||
                frame.opCode == NanoWSD.WebSocketFrame.OpCode.Binary
            ) {
                onMessage(frame)
            } else {
                throw NanoWSD.WebSocketException(
                    "Non control or continuous frame expected.",
                    3
                )
            }
        }
    }

    /**
     * Turns one complete text message into a handler request and sends back at most one reply.
     * Every exception, including handler failures, is caught and printed, so nothing propagates to
     * handleWebsocketFrame.
     */
    fun onMessage(inputFrame: NanoWSD.WebSocketFrame) {
        try {
            // The request header is rebuilt from the handshake session for every message, with one
            // extra websocket entry added.
            val header = handshakeRequest.toHeader().apply {
                put("websocket", "type")
            }

            // Merged frames from handleWebsocketFrame always have fin set. Binary messages are
            // dropped with a printed note.
            if (!inputFrame.fin) {
                println("WebSocket: We don't handle partial messages")
                return
            }

            if (inputFrame.opCode == NanoWSD.WebSocketFrame.OpCode.Binary) {
                println("WebSocket: We don't handle binary content")
                return
            }


            // The decoded text is cached on the frame so that a later read can reuse it.
            var requestText = inputFrame._payloadString
            if (requestText == null) {
                try {
                    requestText = String(inputFrame.getBinaryPayload(), NanoWSD.WebSocketFrame.TEXT_CHARSET)
                    inputFrame._payloadString = requestText
                } catch (ex: CharacterCodingException) {
                    throw RuntimeException("Undetected CharacterCodingException", ex)
                }
            }

            val requestContent = HTMLContent("json", "json", requestText.toByteArray(Charsets.UTF_8))
            header.put("content", requestContent)

            // Handlers are tried in list order, and a null result moves on to the next one. The
            // first JSON result is written as a Text frame and ends the loop, while non-JSON
            // results are logged and the search continues.
            for (handler in handlers) {
                val content = handler.handle(header) ?: continue

                if (content.ext == "json") {
                    val response = content.createInputStream().use {
                        it.readAllBytes().decodeToString()
                    }

                    val frame = NanoWSD.WebSocketFrame(NanoWSD.WebSocketFrame.OpCode.Text, true)

                    frame.payload = response.toByteArray(NanoWSD.WebSocketFrame.TEXT_CHARSET)
                    frame._payloadLength = response.length
                    frame._payloadString = response
                    // A null masking key sends the frame unmasked, as frames from server to client
                    // must be.
                    frame.maskingKey = null

                    synchronized(this) {
                        frame.write(out)
                    }

                    return
                } else {
                    println("WebSocket: We only handle JSON content")
                }
            }
        } catch (e: Exception) {
            println("WebSocket: onMessage error - $e")
        }
    }
}
