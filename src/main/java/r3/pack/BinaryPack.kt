/*
 * Builds an ordered list of Content entries by reading consecutive blocks from the source stream
 * until it ends. Block data is skipped, not loaded; each entry only records its absolute data
 * offset, so PackEntry can reopen the source and seek there later. Deletion records drop earlier
 * entries with the same path, even ones from previous blocks. Any invalid block stops parsing with
 * a printed error, keeping the entries already added.
 */
package r3.pack

import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.EOFException
import java.io.IOException
import java.util.zip.CRC32
import r3.content.Content
import r3.io.readSafeString
import r3.io.skipFullBytes
import r3.source.Source

/**
 * Represents source data from a BinaryPack formatted file
 */
class BinaryPack(val src: Source) : Iterable<Content> {

    val contentList = ArrayList<Content>()

    init {
        // Absolute source offset of the current block's header, advanced after each block so that
        // entry offsets are absolute rather than block-relative.
        var startOffsetOfDataBlock = 0L
        val input = DataInputStream(
            src.createInputStream().buffered(512 * 1024)
        )
        input.use {
            // Each block: fixed 26-byte header, CRC-checked index, then the entries' data
            while (true) {
                try {
                    val magic = input.readInt()
                    if (magic != 1379094603) {
                        throw IOException("Invalid BinaryPack magic: 0x${Integer.toHexString(magic)}")
                    }
                    val version = input.readShort()
                    if (version.toInt() != 1) {
                        throw IOException("Unsupported BinaryPack version: $version")
                    }
                    val entryCount = input.readInt()
                    if (entryCount < 0 || entryCount >= 10_000_001) {
                        throw IOException("Invalid entryCount: $entryCount")
                    }
                    val totalSpan = input.readLong()
                    if (totalSpan < 0) {
                        throw IOException("Invalid totalSpan: $totalSpan")
                    }
                    val indexDataSize = input.readInt()
                    if (indexDataSize < 0 || indexDataSize >= 100_000_001) {
                        throw IOException("Invalid indexDataSize: $indexDataSize")
                    }
                    val crc32 = input.readInt()
                    val indexData = ByteArray(indexDataSize)
                    input.readFully(indexData)
                    val crcComputer = CRC32()
                    crcComputer.update(indexData)
                    // CRC32.value is an unsigned 32-bit value held in a Long; toInt keeps the low
                    // 32 bits so it matches the signed int read from the header.
                    val crcIndex = crcComputer.value.toInt()
                    if (crc32 != crcIndex) {
                        throw IOException("CRC32 mismatch in BinaryPack index header")
                    }
                    // The header is 4 magic + 2 version + 4 count + 8 span + 4 index size + 4 CRC
                    // = 26 bytes; e.g. a first block with indexDataSize 100 has its data starting
                    // at offset 126.
                    val startOfIndex = startOffsetOfDataBlock + 26L
                    val endOffset = startOfIndex + indexDataSize

                    val indexInputStream =
                        DataInputStream(ByteArrayInputStream(indexData))
                    var dataOffsetInIndex = 0L
                    indexInputStream.use {
                        for (i in 0 until entryCount) {
                            val flag = indexInputStream.readByte()
                            val path = indexInputStream.readSafeString(4096)
                            val ext = indexInputStream.readSafeString(128)
                            val length = indexInputStream.readLong()
                            val lastModified = indexInputStream.readLong()
                            if (flag.toInt() != 1) {
                                if (flag.toInt() != 0) {
                                    throw IOException("Unknown entry flag: ${flag.toInt()}")
                                }
                                if (length < 0) {
                                    throw IOException("Invalid content length: $length")
                                }
                                // Entry data follows the index in index order, so each entry
                                // starts at endOffset plus the lengths of the earlier non-deleted
                                // entries in this block; e.g. lengths 10 and 5 give offsets
                                // endOffset and endOffset+10.
                                val startOfDataIndex = endOffset +
                                        dataOffsetInIndex
                                dataOffsetInIndex += length
                                val packEntry = PackEntry(
                                    path, ext, lastModified, length, this, startOfDataIndex
                                )
                                contentList.add(
                                    packEntry
                                )
                            } else {
                                // A deletion record consumes no data, so it does not advance
                                // dataOffsetInIndex.
                                contentList.removeAll { it.path == path }
                            }
                        }
                    }
                    // The summed data lengths must equal the declared span; otherwise skipping
                    // totalSpan would misalign the next block header.
                    if (dataOffsetInIndex != totalSpan) {
                        throw IOException("Index totalSpan mismatch: expected $totalSpan, got $dataOffsetInIndex")
                    }
                    skipFullBytes(input, totalSpan)
                    startOffsetOfDataBlock =
                        endOffset + totalSpan
                } catch (ex: EOFException) {
                    // Running out of input at the next header's readInt ends parsing normally; an
                    // EOF inside a truncated block also lands here and keeps that block's entries.
                    break
                } catch (e: Exception) {
                    println("[ERROR] ${e.message ?: "Exception"}: ${e.message}")
                    e.printStackTrace(System.out)
                    break
                }
            }
        }

    }

    override fun iterator(): Iterator<Content> {
        return contentList.iterator()
    }
}
