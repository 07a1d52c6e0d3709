/*
 * Describes readable data by its length and how to open a stream over it.
 */
package r3.source;

import java.io.IOException;
import java.io.InputStream;

public interface Source {
    public long getLength();

    public InputStream createInputStream() throws IOException;
}
