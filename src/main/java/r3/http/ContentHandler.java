/*
 * Lets the server ask for content matching a JSON request, and gives a hook after the response is
 * built.
 */
package r3.http;

import org.nanohttpd.protocols.http.response.Response;

import r3.content.Content;
import org.json.JSONObject;

/**
 * Provides content for requests.
 */
public interface ContentHandler {

    /**
     * @param path request describing the requested content
     * @return holder of the content data that can be read as an InputStream.
     */
    Content handle(JSONObject path);

    /**
     * Does nothing by default, so implementations override it only to inspect or change the
     * response.
     */
    default void onResponse(JSONObject request, Response response) {

    }
}
