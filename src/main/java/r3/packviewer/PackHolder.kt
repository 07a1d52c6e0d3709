/*
 * Shares the pack to serve and the server's port between the service and Compose UI, which
 * recomposes when the port changes.
 */
package r3.packviewer

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import r3.pack.BinaryPack

object PackHolder {
    var currentPack: BinaryPack? = null
    var listeningPort by mutableStateOf(0)
}
