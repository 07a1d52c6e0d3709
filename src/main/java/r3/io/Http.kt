/*
 * Request helpers for the server: a session as the JSON request the handlers read, and the
 * response for a content honouring the session's Range header (200 whole, 206 part, 416 none).
 */
package r3.io

import org.json.JSONObject
import org.nanohttpd.protocols.http.HTTPSession
import org.nanohttpd.protocols.http.response.Response
import org.nanohttpd.protocols.http.response.Status
import r3.content.Content
import r3.http.MimeMap
import r3.http.`RangeSpec$Bounded`
import r3.http.`RangeSpec$From`
import r3.http.`RangeSpec$None`
import r3.http.`RangeSpec$Suffix`

/**
 * Gives the path, method name and headers as the JSON fields that the content handlers and the
 * request log read.
 */
fun HTTPSession.toHeader(): JSONObject =
    JSONObject().put("path", uri).put("method", method.name).put("headers", JSONObject(headers))

/**
 * A single "bytes=" range is honoured; a missing or other Range header gives the whole content.
 */
fun HTTPSession.rangeRequestResponse(content: Content): Response {
    val length = content.length
    val mimeType = MimeMap[content.ext.lowercase()] ?: "application/octet-stream"
    // The trimmed header has to match as a whole, so a list such as "bytes=0-1,5-6" or another
    // unit leaves both groups empty and the whole content is sent with 200.
    val match = headers["range"]?.let { Regex("bytes=(\\d*)-(\\d*)").matchEntire(it.trim()) }
    val first = match?.groupValues?.get(1) ?: ""
    val last = match?.groupValues?.get(2) ?: ""
    val range = when {
        first.isEmpty() && last.isEmpty() -> `RangeSpec$None`.INSTANCE
        first.isEmpty() -> `RangeSpec$Suffix`(last.toLong())
        last.isEmpty() -> `RangeSpec$From`(first.toLong())
        else -> `RangeSpec$Bounded`(first.toLong(), last.toLong())
    }
    // With length 1000: "bytes=-100" gives 900 to 999, "bytes=500-" gives 500 to 999, and
    // "bytes=0-2000" is cut to 0 to 999.
    val bounds = when (range) {
        is `RangeSpec$Suffix` -> maxOf(0L, length - range.length) to length - 1
        is `RangeSpec$From` -> range.start to length - 1
        is `RangeSpec$Bounded` -> range.start to minOf(range.end, length - 1)
        else -> null
    }
    val response = when {
        bounds == null -> Response.newFixedLengthResponse(Status.OK, mimeType, content.createInputStream(), length)
        // A start after the end, or at or past the length as in "bytes=1000-" for length 1000,
        // gives 416 naming the total length.
        bounds.first > bounds.second || bounds.first >= length ->
            Response.newFixedLengthResponse("Range Not Satisfiable", Status.RANGE_NOT_SATISFIABLE).apply {
                addHeader("Content-Range", "bytes */$length")
            }
        else -> {
            val (start, end) = bounds
            // The stream is skipped to start, and the declared length end - start + 1 bounds what
            // is sent, 100 bytes for 900 to 999.
            Response.newFixedLengthResponse(Status.PARTIAL_CONTENT, mimeType, content.createInputStream().skippedTo(start), end - start + 1).apply {
                addHeader("Content-Range", "bytes $start-$end/$length")
            }
        }
    }
    response.addHeader("Accept-Ranges", "bytes")
    return response
}
