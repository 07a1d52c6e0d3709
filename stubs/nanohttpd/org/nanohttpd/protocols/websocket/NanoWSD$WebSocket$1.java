// Stand-in for org.nanohttpd.protocols.websocket.NanoWSD$WebSocket$1, the handshake response; frames are decoded by NanoHTTPD 2.3.1.
package org.nanohttpd.protocols.websocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.protocols.websocket.NanoWSD.WebSocketFrame;

import fi.iki.elonen.NanoHTTPD.Response.Status;
import r3.http.ContentWebSocketHandler;

public class NanoWSD$WebSocket$1 extends Response {
    private final ContentWebSocketHandler webSocket;

    public NanoWSD$WebSocket$1(ContentWebSocketHandler webSocket) {
        super(Status.SWITCH_PROTOCOL, null, null, 0);
        this.webSocket = webSocket;
    }

    /** Writes the 101 response, then hands each frame to the handler until the connection ends. */
    @Override
    protected void send(OutputStream out) {
        webSocket.setOut(out);
        webSocket.setState(2); // CONNECTING
        super.send(out);
        webSocket.setState(3); // OPEN
        try {
            // This loop ends only when reading throws, while NanoWSD's own loop also stops once
            // the state leaves OPEN.
            while (true) {
                webSocket.handleWebsocketFrame(read(webSocket.getInput()));
            }
        } catch (NanoWSD.WebSocketException e) {
            webSocket.doClose(e.code);
        } catch (IOException e) {
            webSocket.doClose(WebSocketFrame.CloseCode.AbnormalClosure.ordinal() + 1);
        }
    }

    private static WebSocketFrame read(InputStream in) throws IOException {
        fi.iki.elonen.NanoWSD.WebSocketFrame read = fi.iki.elonen.NanoWSD.WebSocketFrame.read(in);
        WebSocketFrame.OpCode opCode = WebSocketFrame.OpCode.valueOf(read.getOpCode().name());
        WebSocketFrame frame = new WebSocketFrame(opCode, read.getBinaryPayload());
        if (read instanceof fi.iki.elonen.NanoWSD.WebSocketFrame.CloseFrame close) {
            WebSocketFrame.CloseFrame closeFrame = new WebSocketFrame.CloseFrame(opCode, read.getBinaryPayload());
            closeFrame._closeCode = close.getCloseCode() == null ? 0 : close.getCloseCode().ordinal() + 1;
            closeFrame._closeReason = close.getCloseReason() == null ? "" : close.getCloseReason();
            frame = closeFrame;
        }
        frame.fin = read.isFin();
        return frame;
    }
}
