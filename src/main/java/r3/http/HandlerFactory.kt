/*
 * Builds the server's content handlers: a welcome page for "/" and a handler serving one pack,
 * which answers WebSocket messages with the pack's listing and other requests with the entry whose
 * path matches the request path loosely (both taken through normalizeAndSegment).
 */
package r3.http

import org.json.JSONArray
import org.json.JSONObject

import r3.content.BinaryContent
import r3.content.Content
import r3.content.HTMLContent
import r3.pack.BinaryPack
import r3.pack.normalizeAndSegment

object HandlerFactory {

    fun createWelcomeHandler(): ContentHandler = object : ContentHandler {
        override fun handle(request: JSONObject): Content? {
            if (request.optString("path", "") != "/") return null
            val html = "<!doctype html><html><head><meta charset=\"utf-8\"><title>Pack Viewer</title></head>" +
                "<body><h1>Pack Viewer</h1><p>The pack is served here.</p><p><a href=\"/index.html\">Open the viewer</a></p></body></html>"
            return HTMLContent("/", "html", html.toByteArray(Charsets.UTF_8))
        }
    }

    fun createPackHandler(pack: BinaryPack, startTime: Long): ContentHandler = object : ContentHandler {
        /**
         * Entries by their normalized segments; of two entries with the same segments the later wins.
         */
        private val entries: Map<List<String>, Content> = pack.associateBy { normalizeAndSegment(it.path) }

        override fun handle(request: JSONObject): Content? {
            if (request.has("websocket")) {
                val list = JSONArray()
                for (entry in pack) {
                    list.put(JSONObject().put("path", entry.path).put("ext", entry.ext)
                        .put("length", entry.length).put("lastModified", entry.lastModified))
                }
                val listing = JSONObject().put("startTime", startTime).put("entries", list)
                return BinaryContent("listing.json", "json", listing.toString().toByteArray(Charsets.UTF_8))
            }
            return entries[normalizeAndSegment(request.optString("path", ""))]
        }
    }
}
