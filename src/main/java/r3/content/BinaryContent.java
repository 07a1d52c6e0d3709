/*
 * Holds in-memory bytes as content. Path, extension, length and time are fixed at construction,
 * and every read gets a fresh stream over the same array.
 */
package r3.content;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.time.Instant;

import r3.source.Source;

public class BinaryContent implements Content, Source {
    public final byte[] arr;
    public final long length;
    public final String path;
    public final String ext;
    public final long lastModified;
    
    public BinaryContent(String path, String ext, byte[] arr) {
        // The stored modification time is the moment of construction, not a time carried by the
        // bytes.
        long lastModified = Instant.now().toEpochMilli();
        this.arr = arr;
        // Length is captured once from the array passed in, which is stored as given.
        this.length = arr.length;
        this.path = path;
        this.ext = ext;
        this.lastModified = lastModified;
    }

    @Override
    public final InputStream createInputStream() {
        // Each call starts a new stream at offset zero, so the content can be read any number of
        // times.
        return new ByteArrayInputStream(arr);
    }

    @Override
    public final String getExt() {
        return ext;
    }

    @Override
    public final long getLastModified() {
        return lastModified;
    }

    @Override
    public final long getLength() {
        return length;
    }

    @Override
    public final String getPath() {
        return path;
    }

    @Override
    public final String toString() {
        return path + " " + ext + " " + length;
    }
}
