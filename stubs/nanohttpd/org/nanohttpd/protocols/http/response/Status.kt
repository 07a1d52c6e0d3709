// Stand-in for org.nanohttpd.protocols.http.response.Status: NanoHTTPD 2.3.1's status values.
package org.nanohttpd.protocols.http.response

typealias Status = fi.iki.elonen.NanoHTTPD.Response.Status
