// Stand-in for org.nanohttpd.protocols.http.response.Response: a NanoHTTPD 2.3.1 response, which writes itself.
package org.nanohttpd.protocols.http.response

import fi.iki.elonen.NanoHTTPD
import java.io.InputStream

open class Response(status: Status, mimeType: String?, data: InputStream?, length: Long) :
    NanoHTTPD.Response(status, mimeType, data, length) {

    companion object {
        fun newFixedLengthResponse(status: Status, mimeType: String?, data: InputStream, length: Long) =
            Response(status, mimeType, data, length)

        fun newFixedLengthResponse(message: String, status: Status): Response {
            val bytes = message.toByteArray()
            return Response(status, "text/plain; charset=utf-8", bytes.inputStream(), bytes.size.toLong())
        }
    }
}
