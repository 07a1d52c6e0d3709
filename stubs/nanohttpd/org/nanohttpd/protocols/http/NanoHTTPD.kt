// Stand-in for org.nanohttpd.protocols.http.NanoHTTPD: NanoHTTPD 2.3.1 does the socket, parsing, keep-alive and response writing.
package org.nanohttpd.protocols.http

import org.nanohttpd.protocols.http.response.Response
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

abstract class NanoHTTPD {
    private val server = object : fi.iki.elonen.NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response? = this@NanoHTTPD.serve(HTTPSession(session))
    }

    val listeningPort: Int get() = server.listeningPort

    abstract fun serve(session: HTTPSession): Response?

    fun start(timeout: Int, daemon: Boolean) = server.start(timeout, daemon)

    fun stop() = server.stop()

    companion object {
        const val SOCKET_READ_TIMEOUT = fi.iki.elonen.NanoHTTPD.SOCKET_READ_TIMEOUT
        private val LOG: Logger = Logger.getLogger(NanoHTTPD::class.java.name)

        init {
            // 2.3.1 logs under its own name; its records go on through this class's logger and filter.
            Logger.getLogger(fi.iki.elonen.NanoHTTPD::class.java.name).apply {
                useParentHandlers = false
                addHandler(object : Handler() {
                    override fun publish(record: LogRecord) = LOG.log(record)
                    override fun flush() {}
                    override fun close() {}
                })
            }
        }
    }
}
