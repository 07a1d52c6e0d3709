/*
 * Random bytes for names, drawn from one SecureRandom.
 */
package r3.util;

import java.security.SecureRandom;

public final class DefaultRandomSequence {
    public final SecureRandom rnd = new SecureRandom();

    public DefaultRandomSequence(byte kind) {
    }
}
