/*
 * Pairs the key source with the keystream sequence. Each createInputStream opens a new CipherKey
 * stream and wraps it for decryption, and all these streams share the one sequence. Closing closes
 * that sequence, not streams already handed out.
 */
package r3.encryption;

import java.io.FileNotFoundException;
import java.io.InputStream;

import r3.math.PrefetchedEncryptedSequence;
import r3.source.Source;

public final class EncryptedSource implements Source, AutoCloseable {
    public final PrefetchedEncryptedSequence seq;
    public final CipherKey source;

    public EncryptedSource(PrefetchedEncryptedSequence seq, CipherKey source) {
        this.seq = seq;
        this.source = source;
    }

    @Override
    public final void close() {
        seq.close();
    }

    @Override
    public final InputStream createInputStream() throws FileNotFoundException {
        InputStream stream = source.createInputStream();
        // Each wrapped stream starts at position 0, so the source's bytes must begin at keystream
        // offset 0.
        return new EncryptedContinuousInputStream(seq, stream);
    }
}
