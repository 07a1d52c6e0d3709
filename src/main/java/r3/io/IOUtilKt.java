/*
 * File path helper; the RangeSpec values extend this class.
 */
package r3.io;

import java.io.File;

public class IOUtilKt {
    /**
     * The absolute path with '/' as the only separator; a directory's path ends with '/', so
     * cutting it from a child's path leaves the child's name.
     */
    public static String consistentPath(File file) {
        String path = file.getAbsolutePath().replace('\\', '/');
        return file.isDirectory() && !path.endsWith("/") ? path + "/" : path;
    }
}
