// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.runtime.internal

typealias AtomicInt = java.util.concurrent.atomic.AtomicInteger

class AwaiterQueue {
    class Awaiter {
        fun cancel() {}
    }
}
