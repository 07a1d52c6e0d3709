/*
 * Wraps a file on disk as content. The constructor computes a path relative to the parent
 * directory, a lowercase extension and the modification time once. Length is read from the file on
 * every call, and each read opens a new stream. toString builds a readable line with a size in
 * decimal units and the stored time in local date-time form.
 */
package r3.content;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Locale;

import kotlin.text.StringsKt;

import r3.io.IOUtilKt;
import r3.source.Source;

public final class FileContent implements Content, Source {
    public final File file;
    public final String path;
    public final String ext;
    public final long lastModified;
    
    public FileContent(File file) {
        String dirPath;
        // getParentFile gives null for a file at the filesystem root, in which case nothing is
        // stripped from the path.
        File parentFile = file.getAbsoluteFile().getParentFile();
        if(parentFile != null)
            dirPath = IOUtilKt.consistentPath(parentFile);
        else
            dirPath = "";
        String filePath = IOUtilKt.consistentPath(file);
        // Path relative to the parent directory
        String path;
        // When the file's path begins with the parent's, only the remainder is kept. For example,
        // a parent string of length 7 drops the first 7 characters; otherwise the full path stays.
        if(filePath.startsWith(dirPath))
            path = filePath.substring(dirPath.length());
        else
            path = filePath;
        // The extension is the text after the last dot of the name, lowercased with the root
        // locale so the result does not depend on the device locale. A name without a dot gives an
        // empty extension.
        String ext = StringsKt.substringAfterLast(file.getName(), '.', "").toLowerCase(Locale.ROOT);
        // File.lastModified returns 0 if the file does not exist.
        long lastModified = file.lastModified();
        this.file = file;
        this.path = path;
        this.ext = ext;
        this.lastModified = lastModified;
    }

    @Override
    public final InputStream createInputStream() throws FileNotFoundException {
        // Throws FileNotFoundException if the file is missing or cannot be opened.
        return new FileInputStream(file);
    }

    public final void delete() {
        if(file.exists()) {
            // A failed delete is only printed, never thrown, so callers cannot tell from this
            // method whether it worked.
            if(!file.delete())
                System.out.println(("Was unable to delete file: " + file));
        }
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
        // This reflects the file's current size, unlike lastModified, which was fixed at
        // construction.
        return file.length();
    }

    @Override
    public final String getPath() {
        return path;
    }

    @Override
    public final String toString() {
        long fileLength = file.length();
        String fileSize = ""+fileLength;
        // Sizes under 1000 bytes stay in bytes, e.g. "512 B".
        if(fileLength < 1000)
            fileSize += " B";
        else {
            String[] units = {"KB","MB","GB","TB","PB","EB","ZB","YB"};
            double val = fileLength;
            int s = -1;
            // The loop divides by 1000 until the value drops below 1000 or the largest unit is
            // reached; s starts at -1 so the first division selects KB. For example, 1500000
            // becomes 1500 and then 1.5, giving s=1 and "MB".
            while(val >= 1000 && s < units.length-1) {
                val /= 1000.0;
                s++;
            }
            // Since fileLength is at least 1000 in this branch, the loop runs at least once and s
            // is not negative here.
            String unit = s >= 0 ? units[s] : "B";
            // Values under 10 keep one decimal place, so 1.5 MB prints as "1.5 MB"; larger values
            // are rounded, so 25300 bytes prints as "25 KB". String.format uses the default
            // locale's decimal separator.
            if(val < 10.0)
                fileSize = String.format("%.1f", val) + " " + unit;
            else
                fileSize = String.format("%.0f", val) + " " + unit;
        }
        // The "created" label shows the stored modification time in the system default zone.
        String created = Instant.ofEpochMilli(lastModified).atZone(ZoneId.systemDefault()).toLocalDateTime().toString();
        StringBuilder sb = new StringBuilder(path).append(' ').append(ext).append(' ').append(fileSize).append(" created:").append(created);
        return sb.toString();
    }
}
