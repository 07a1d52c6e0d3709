/*
 * Stream helpers: length-checked strings, exact skips, a stream cut to a length and a stream whose
 * close leaves the wrapped one open.
 */
package r3.io

import java.io.DataInputStream
import java.io.EOFException
import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream

/**
 * Reads an int length followed by that many UTF-8 bytes; a length outside 0..max is refused.
 */
fun DataInputStream.readSafeString(max: Int): String {
    val length = readInt()
    if (length < 0 || length > max) {
        throw IOException("Invalid string length: $length (max $max)")
    }
    val bytes = ByteArray(length)
    readFully(bytes)
    return String(bytes, Charsets.UTF_8)
}

/**
 * Skips exactly count bytes, reading where skip makes no progress, or throws EOFException.
 */
fun skipFullBytes(stream: InputStream, count: Long) {
    var remaining = count
    while (remaining > 0) {
        val skipped = stream.skip(remaining)
        if (skipped > 0) {
            remaining -= skipped
        } else if (stream.read() < 0) {
            throw EOFException("End of stream with $remaining bytes left to skip")
        } else {
            remaining--
        }
    }
}

/**
 * Skips count bytes of this stream as skipFullBytes does and returns it; a failed skip closes it.
 */
fun InputStream.skippedTo(count: Long): InputStream {
    try {
        skipFullBytes(this, count)
    } catch (e: Exception) {
        close()
        throw e
    }
    return this
}

/**
 * Gives at most length bytes of the wrapped stream; closing closes the wrapped stream.
 */
class BoundedInputStream(val stream: InputStream, val length: Long) : InputStream() {
    var remaining = length

    override fun read(): Int {
        if (remaining <= 0) return -1
        val b = stream.read()
        if (b >= 0) remaining--
        return b
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        if (len == 0) return 0
        if (remaining <= 0) return -1
        val n = stream.read(b, off, minOf(len.toLong(), remaining).toInt())
        if (n > 0) remaining -= n
        return n
    }

    override fun skip(n: Long): Long {
        val skipped = stream.skip(minOf(n, remaining))
        if (skipped > 0) remaining -= skipped
        return skipped
    }

    override fun close() {
        stream.close()
    }
}

/**
 * Passes reads through; close does nothing, so the wrapped stream stays open.
 */
class DoNotCloseInputStream(stream: InputStream) : FilterInputStream(stream) {
    override fun close() {
    }
}
