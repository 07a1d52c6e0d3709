// Stand-in for org.nanohttpd.protocols.http.HTTPSession: a request as NanoHTTPD 2.3.1 parsed it.
package org.nanohttpd.protocols.http

import fi.iki.elonen.NanoHTTPD
import java.io.BufferedInputStream

class HTTPSession(private val session: NanoHTTPD.IHTTPSession) {
    val headers: Map<String, String> get() = session.headers
    val uri: String get() = session.uri
    val method: NanoHTTPD.Method get() = session.method
    val inputStream: BufferedInputStream get() = session.inputStream as BufferedInputStream
}
