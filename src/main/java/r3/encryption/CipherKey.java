/*
 * Carries either raw iv and key bytes or a ContentResolver and Uri, both held in the same two
 * Object fields. createInputStream assumes the ContentResolver and Uri form and opens the Uri
 * through the resolver.
 */
package r3.encryption;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

import r3.source.Source;

/**
 * Holder of iv and key sources.
 */
public final class CipherKey implements Source {
    public final Object iv, key;

    public CipherKey(byte[] iv, byte[] key) {
        this.iv = iv;
        this.key = key;
    }

    public CipherKey(ContentResolver iv, Uri key) {
        this.iv = iv;
        this.key = key;
    }

    @Override
    public final InputStream createInputStream() throws FileNotFoundException {
        ContentResolver vr = (ContentResolver) iv;
        Uri uri = (Uri) key;
        InputStream stream = vr.openInputStream(uri);
        // openInputStream may return null, which is turned into an IllegalArgumentException naming
        // the Uri.
        if(stream == null)
            throw new IllegalArgumentException("Cannot open input stream for "+uri);
        return stream;
    }
}
