/*
 * Describes one pack entry and opens its data on demand by reopening the pack's source, skipping
 * to the recorded absolute offset and wrapping the stream in a BoundedInputStream with the entry
 * length.
 */
package r3.pack

import java.io.InputStream
import r3.content.Content
import r3.io.BoundedInputStream
import r3.io.skippedTo

/**
 * Represents source data from an entry from a BinaryPack formatted file
 */
class PackEntry(
    private val path: String,
    private val ext: String,
    rawLastModified: Long,
    private val length: Long,

    private val pack: BinaryPack,
    private val entryPos: Long
) : Content {
    /**
     * Non-positive raw timestamps are all reported as 0.
     */
    private val lastModified = if (rawLastModified <= 0L) 0L else rawLastModified

    override fun getPath() = path
    override fun getExt() = ext
    override fun getLength() = length
    override fun getLastModified() = lastModified

    override fun createInputStream(): InputStream {
        return BoundedInputStream(
            pack.src.createInputStream().skippedTo(entryPos),
            length
        )
    }

    override fun toString(): String {
        return "$path $ext $length"
    }

}
