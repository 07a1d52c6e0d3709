/*
 * The keystream of AES-256 in counter mode from offset 0, in 4096-byte blocks. Asking for a block
 * also queues the next ones on a background thread; the most recently used blocks are kept.
 */
package r3.math

import java.nio.ByteBuffer
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import r3.pke.Password256

class PrefetchedEncryptedSequence(key: Password256) {
    private val keySpec = SecretKeySpec(key.arr, "AES")
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "keystream").apply { isDaemon = true } }
    private val blocks = object : LinkedHashMap<Long, Future<ByteArray>>(64, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Long, Future<ByteArray>>) = size > 64
    }

    /**
     * Block blockId covers keystream bytes blockId*4096 until the next block; its first counter
     * is blockId*256 (16-byte AES blocks).
     */
    fun getBlock(blockId: Long): ByteArray {
        val block = synchronized(blocks) {
            val block = blocks.getOrPut(blockId) { executor.submit(Callable { computeBlock(blockId) }) }
            for (ahead in blockId + 1..blockId + 8) {
                blocks.getOrPut(ahead) { executor.submit(Callable { computeBlock(ahead) }) }
            }
            block
        }
        return block.get()
    }

    private fun computeBlock(blockId: Long): ByteArray {
        val cipher = Cipher.getInstance("AES/CTR/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, IvParameterSpec(ByteBuffer.allocate(16).putLong(8, blockId * 256).array()))
        return cipher.doFinal(ByteArray(4096))
    }

    fun close() {
        executor.shutdownNow()
        synchronized(blocks) { blocks.clear() }
    }
}
