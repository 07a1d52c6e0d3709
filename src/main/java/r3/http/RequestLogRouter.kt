/*
 * Logs every request (method, path and any uploaded content) and the status of its response. It
 * answers no request itself, so the handlers after it are always asked.
 */
package r3.http

import org.json.JSONObject
import org.nanohttpd.protocols.http.response.Response

import r3.content.Content

class RequestLogRouter : ContentHandler {

    override fun handle(request: JSONObject): Content? {
        val content = request.opt("content")
        println("${request.optString("method", "")} ${request.optString("path", "")}" + if (content != null) " content: $content" else "")
        return null
    }

    override fun onResponse(request: JSONObject, response: Response?) {
        println("${request.optString("method", "")} ${request.optString("path", "")} -> ${response?.status?.description}")
    }
}
