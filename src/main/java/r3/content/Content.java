/*
 * Describes servable content as a readable source that also reports its path, extension,
 * modification time and length.
 */
package r3.content;

import r3.source.Source;

public interface Content extends Source {
    String getExt();
    String getPath();
    long getLastModified();
    long getLength();
}
