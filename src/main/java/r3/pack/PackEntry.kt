/*
 * Describes one pack entry and opens its data on demand by reopening the pack's source, skipping
 * to the recorded absolute offset and wrapping the stream in a BoundedInputStream with the entry
 * length.
 */
package r3.pack

import java.io.InputStream
import r3.content.Content
import r3.io.BoundedInputStream
import r3.io.skipFullBytes

/**
 * Represents source data from an entry from a BinaryPack formatted file
 */
class PackEntry(
    override val path: String,
    override val ext: String,
    rawLastModified: Long,
    override val length: Long,

    private val pack: BinaryPack,
    private val entryPos: Long
) : Content {
    /**
     * Non-positive raw timestamps are all reported as 0.
     */
    override val lastModified = if (rawLastModified <= 0L) 0L else rawLastModified

    override fun createInputStream(): InputStream {
        return BoundedInputStream(
            pack.src.createInputStream().also {
                skipFullBytes(it, entryPos)
            },
            length
        )
    }

    override fun toString(): String {
        return "$path $ext $length"
    }

}
