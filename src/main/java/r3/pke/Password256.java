/*
 * Marks key bytes as a password; all behavior comes from Key256.
 */
package r3.pke;

import r3.key.Key256;

public final class Password256 extends Key256 {
    public Password256(byte[] bytes) {
        super(bytes);
    }
}
