/*
 * Decrypts a wrapped stream by XOR with a keystream from the sequence, fetched in 4096-byte
 * blocks. The byte at absolute offset p uses block p/4096 at index p%4096. Both read methods and
 * skip advance pos, so the key stays aligned with the underlying data.
 */
package r3.encryption;

import java.io.IOException;
import java.io.InputStream;

import r3.math.PrefetchedEncryptedSequence;

/**
 * Decrypts the wrapped stream by XOR-ing it with 4096-byte key blocks from the sequence.
 */
public final class EncryptedContinuousInputStream extends InputStream {
    public final PrefetchedEncryptedSequence seq;
    /**
     * Count of bytes read or skipped so far; it must equal the wrapped stream's position, or every
     * later byte is XORed with the wrong key byte.
     */
    public long pos;
    public final InputStream istream;
    public EncryptedContinuousInputStream(PrefetchedEncryptedSequence seq, InputStream istream) {
        super();
        this.seq = seq;
        this.istream = istream;
    }

    @Override
    public final int available() throws IOException {
        return istream.available();
    }

    @Override
    public final void close() throws IOException {
        istream.close();
    }

    @Override
    public final int read(byte[] array, int off, int len) throws IOException {
        if(len == 0)
            return 0;
        int t = 0;
        // Keeps reading until the request is filled or the stream ends, so a short result means
        // end of data.
        while(t < len) {
             int l = istream.read(array, off + t, len - t);
             if(l < 0)
                 break;
             t += l;
        }
        // Returns -1 only when no byte at all could be read.
        if(t <= 0)
            return -1;
        long p = pos;
        int rem = t;
        // Walks across block boundaries. For example, at pos 4090 a 10-byte read XORs 6 bytes with
        // block 0 from index 4090, then 4 bytes with block 1 from index 0.
        while(rem > 0) {
            long blockId = p / 4096L;
            int blockOffset = (int)(p % 4096L);
            byte[] block = seq.getBlock(blockId);
            int l = Math.min(rem, 4096-blockOffset);
            for(int i = 0; i < l; i++)
                array[off+i] ^= block[blockOffset+i];
            p += l;
            off += l;
            rem -= l;
        }
        // pos is advanced only after the whole chunk is XORed, because the loop used a local copy
        // p.
        pos += t;
        return t;
    }

    @Override
    public final long skip(long l) throws IOException {
        // Skipped bytes still advance pos by the amount actually skipped, keeping later bytes
        // matched to their key positions.
        long l2 = istream.skip(l);
        pos += l2;
        return l2;
    }

    @Override
    public final int read() throws IOException {
        int i = istream.read();
        if(i < 0)
            return -1;
        long p = pos++;
        long blockId = p / 4096L;
        int x = (int)(p % 4096L);
        // The mask keeps the key byte unsigned, so the XOR result stays in 0..255 as read()
        // requires.
        int k = seq.getBlock(blockId)[x] & 0xff;
        return i ^ k;
    }
}
