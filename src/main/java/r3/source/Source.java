/*
 * Describes readable data by how to open a stream over it.
 */
package r3.source;

import java.io.IOException;
import java.io.InputStream;

public interface Source {
    public InputStream createInputStream() throws IOException;
}
