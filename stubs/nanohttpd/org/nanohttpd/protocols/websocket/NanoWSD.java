// Stand-in for org.nanohttpd.protocols.websocket.NanoWSD: frames are read and written by NanoHTTPD 2.3.1's NanoWSD.
package org.nanohttpd.protocols.websocket;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Logger;

import org.nanohttpd.protocols.http.NanoHTTPD;

public abstract class NanoWSD extends NanoHTTPD {
    public static final Logger LOG = Logger.getLogger(NanoWSD.class.getName());

    public static String makeAcceptKey(String key) throws NoSuchAlgorithmException {
        return fi.iki.elonen.NanoWSD.makeAcceptKey(key);
    }

    public static class WebSocketException extends IOException {
        /** Close code numbered from 1 in the order of CloseCode. */
        public final int code;

        public WebSocketException(String message, int code) {
            super(message);
            this.code = code;
        }
    }

    public static class WebSocketFrame {
        public static final Charset TEXT_CHARSET = StandardCharsets.UTF_8;

        public OpCode opCode;
        public boolean fin;
        public byte[] payload;
        public byte[] maskingKey;
        public int _payloadLength;
        public String _payloadString;

        public WebSocketFrame() {
        }

        public WebSocketFrame(OpCode opCode, boolean fin) {
            this.opCode = opCode;
            this.fin = fin;
        }

        public WebSocketFrame(OpCode opCode, byte[] payload) {
            this(opCode, true);
            setPayload(payload);
        }

        public void setOpCode(OpCode opCode) {
            this.opCode = opCode;
        }

        public void setFin(boolean fin) {
            this.fin = fin;
        }

        public void setPayload(byte[] payload) {
            this.payload = payload;
            this._payloadLength = payload.length;
        }

        public byte[] getBinaryPayload() {
            return payload;
        }

        public void write(OutputStream out) throws IOException {
            new fi.iki.elonen.NanoWSD.WebSocketFrame(fi.iki.elonen.NanoWSD.WebSocketFrame.OpCode.valueOf(opCode.name()),
                    fin, payload, maskingKey).write(out);
        }

        public enum OpCode { Continuation, Text, Binary, Close, Ping, Pong }

        /** In the order of RFC 6455. */
        public enum CloseCode {
            NormalClosure(1000), GoingAway(1001), ProtocolError(1002), UnsupportedData(1003), NoStatusRcvd(1005),
            AbnormalClosure(1006), InvalidFramePayloadData(1007), PolicyViolation(1008), MessageTooBig(1009),
            MandatoryExt(1010), InternalServerError(1011), TLSHandshake(1015);

            public final int value;

            CloseCode(int value) {
                this.value = value;
            }
        }

        public static class CloseFrame extends WebSocketFrame {
            /** Numbered from 1 in the order of CloseCode, 0 when the frame has none. */
            public int _closeCode;
            public String _closeReason = "";

            /**
             * This stub does not parse the payload, so _closeCode stays 0 and _closeReason stays
             * empty, unlike NanoHTTPD, whose CloseFrame reads the close code from the first two
             * payload bytes and the reason from the rest.
             */
            public CloseFrame(OpCode opCode, byte[] payload) {
                super(opCode, payload);
            }
        }
    }
}
