/*
 * Wraps exactly 32 bytes as a value type: equality and hash follow the array contents, ordering
 * compares byte by byte, and the text form is URL-safe Base64.
 */
package r3.key

import java.util.Arrays
import java.util.Base64

/**
 * Represents a key of exactly 256 bits
 *
 * Keys are Base64-URL encoded via `toString()`
 */
open class Key256(val arr: ByteArray) : Comparable<Key256> {

    init {
        // Any other length is rejected, so compareTo always compares two 32-byte arrays.
        if (arr.size != 32) {
            throw RuntimeException("Expected arr of length 32 for Key256 constructor")
        }
    }

    companion object {
        val ZERO = Key256(ByteArray(32))
    }

    override operator fun compareTo(other: Key256): Int {
        val arr1 = arr
        val arr2 = other.arr
        for (i in 0 until minOf(arr1.size, arr2.size)) {
            // Byte.compareTo is signed, so 0x80 (-128) sorts before 0x00, and the first differing
            // byte decides.
            val res = arr1[i].compareTo(arr2[i])
            if (res != 0) {
                return res
            }
        }
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Key256) return false

        return arr.contentEquals(other.arr)
    }

    override fun hashCode(): Int {
        return arr.contentHashCode()
    }

    override fun toString(): String {
        return Base64.getUrlEncoder().encode(arr).toString(Charsets.UTF_8)
    }

}
