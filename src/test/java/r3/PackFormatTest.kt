/*
 * Tests reading of packs, reference normalization, the MIME map and FileContent. block writes one
 * block in the layout BinaryPack reads, and read parses a concatenation of blocks through a Source
 * and renders each surviving entry as path=text, so each test compares plain strings.
 */
package r3

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.RandomAccessFile
import java.nio.file.Files
import java.util.zip.CRC32
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import r3.content.FileContent
import r3.http.MimeMap
import r3.pack.BinaryPack
import r3.pack.normalizeAndSegment
import r3.source.Source

/** One pack block of (path, text) entries; a null text makes a deletion record, the others get [flag]. */
fun block(vararg entries: Pair<String, String?>, flag: Int = 0): ByteArray {
    // Written layout: a header of the fixed int, version short 1, entry count, data length as a
    // long, index length and the index's CRC32, then the index, then the data. Each index record
    // is a flag byte, the path and its extension after the last dot (each as int length plus
    // bytes), the data length and a long 1. For ("a.txt", "alpha") that is 26 header, 33 index and
    // 5 data bytes, 64 in all.
    val index = ByteArrayOutputStream()
    val data = ByteArrayOutputStream()
    DataOutputStream(index).apply {
        for ((path, text) in entries) {
            writeByte(if (text == null) 1 else flag)
            for (s in listOf(path, path.substringAfterLast('.', ""))) s.toByteArray().let { writeInt(it.size); write(it) }
            val bytes = text.orEmpty().toByteArray()
            writeLong(bytes.size.toLong())
            writeLong(1L)
            data.write(bytes)
        }
    }
    val out = ByteArrayOutputStream()
    DataOutputStream(out).apply {
        writeInt(0x5233504B); writeShort(1); writeInt(entries.size); writeLong(data.size().toLong())
        writeInt(index.size()); writeInt(CRC32().apply { update(index.toByteArray()) }.value.toInt())
        write(index.toByteArray()); write(data.toByteArray())
    }
    return out.toByteArray()
}

class PackFormatTest {

    private fun read(bytes: ByteArray) = BinaryPack(Source { bytes.inputStream() })
        .map { it.path + "=" + String(it.createInputStream().readBytes()) }

    @Test
    fun readsEntriesOfAllBlocksAndDeletionsAcrossThem() {
        // The deletion in the second block removes a.txt of the first, and the remaining entries
        // keep their order.
        assertEquals(listOf("b.txt=beta", "c.txt=gamma"),
            read(block("a.txt" to "alpha", "b.txt" to "beta") + block("a.txt" to null, "c.txt" to "gamma")))
    }

    @Test
    fun badBlockStopsReadingAndKeepsEarlierEntries() {
        val good = block("a.txt" to "alpha")
        val next = block("b.txt" to "beta")
        // In the 26-byte header, offset 5 is the low byte of the version short and offset 25 the
        // last byte of the CRC.
        fun flip(at: Int) = next.copyOf().also { it[at] = (it[at].toInt() xor 1).toByte() }
        // magic, version, CRC, unknown flag, overlong path; the valid block after the bad one is not read
        for (bad in listOf(flip(0), flip(5), flip(25), block("b.txt" to "beta", flag = 2), block("x".repeat(4097) to "")))
            assertEquals(listOf("a.txt=alpha"), read(good + bad + block("c.txt" to "gamma")))
        // an end inside a block's data keeps that block's entries, cut short
        assertEquals(listOf("a.txt=alpha", "b.txt=bet"), read(good + next.copyOf(next.size - 1)))
    }

    @Test
    fun normalizesReferencesToSegments() {
        // Each reference is also the assertion message, so a failing case names itself.
        for ((ref, segments) in listOf(
            "cid:<Img1@mail.host>" to listOf("img1"),
            "https://Host.example/A/B.png?x=1#top" to listOf("a", "b.png"),
            "//cdn.example/x\\Y" to listOf("x", "y"),
            "a/./b/../../../c" to listOf("c"),
            "Caf%25C3%25A9%2520(1).txt" to listOf("cafe_1_.txt"),
            "100%.txt" to listOf("100%.txt"),
            "data:image/png;base64,AA" to emptyList(),
        )) assertEquals(ref, segments, normalizeAndSegment(ref))
    }

    @Test
    fun mapsMimeTypesBothWays() {
        assertEquals("text/html;charset=utf-8" to "video/mp4", MimeMap["html"] to MimeMap["mp4"])
        // The reverse lookup ignores parameters and case, and text/css with utf-8 is expected to
        // give no extension.
        assertEquals(listOf("txt", "html", "png", ""),
            listOf("text/plain", "text/html; charset=iso-8859-1", "IMAGE/PNG", "text/css;charset=utf-8").map(MimeMap::getExtensionForMimeType))
    }

    @Test
    fun fileContentShowsSizeUnitsAndDeletes() {
        val file = File(Files.createTempDirectory("content").toFile(), "Clip.MP4")
        // The MB text is built with format, so its expected decimal separator is the default
        // locale's.
        for ((size, shown) in listOf(999L to "999 B", 25300L to "25 KB", 1_500_000L to "%.1f MB".format(1.5))) {
            // setLength gives the file the size without writing data; the loop reuses the name
            // after each delete.
            RandomAccessFile(file, "rw").use { it.setLength(size) }
            val content = FileContent(file)
            assertTrue(content.toString(), content.toString().startsWith("Clip.MP4 mp4 $shown created:"))
            content.delete()
            assertFalse(file.exists())
        }
    }
}
