/*
 * Runs one of two coroutine bodies, picked by classId. Body 0 builds a BinaryPack from a content
 * Uri, using a SHA-256 password key when the file name ends in .epack and the password is not
 * empty. Body 1 launches two cursor-handle gesture jobs on the scope captured in create. invoke
 * asks create for a fresh copy bound to its arguments and runs that copy's invokeSuspend once,
 * returning its value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package r3.packviewer

import android.net.Uri
import androidx.compose.foundation.text.`CoreTextFieldKt$TextFieldCursorHandle$2$1$1$1`
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.ui.input.pointer.PointerInputScope
import java.security.MessageDigest
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import r3.encryption.CipherKey
import r3.encryption.EncryptedSource
import r3.math.PrefetchedEncryptedSequence
import r3.pack.BinaryPack
import r3.pke.Password256

/**
 * uri and passwordStr are untyped because body 1 puts a PointerInputScope and a TextDragObserver
 * in those slots.
 */
internal class LoadPackLambda private constructor(
    private val classId: Byte,
    private val activity: MainActivity?,
    private val uri: Any?,
    private val passwordStr: Any?,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {

    constructor(
        activity: MainActivity?,
        uri: Uri?,
        passwordStr: String?,
        completion: Continuation<Any?>?
    ) : this(0, activity, uri, passwordStr, completion)

    constructor(
        scope: PointerInputScope?,
        observer: TextDragObserver?,
        completion: Continuation<Any?>?
    ) : this(1, null, scope, observer, completion)

    /**
     * Only create sets this, for body 1. Body 1 reads it with !!, so a body-1 instance not made
     * through create throws NullPointerException.
     */
    private var scope : CoroutineScope? = null

    /**
     * The value argument is the receiver CoroutineScope. Body 0 drops it; body 1 keeps it in scope
     * on the new copy.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (classId.toInt()) {
            0 -> LoadPackLambda(
                activity, uri as Uri?, passwordStr as String?, completion as Continuation<Any?>
            )
            else -> {
                val lambda = LoadPackLambda(
                    uri as PointerInputScope, passwordStr as TextDragObserver, completion as Continuation<Any?>
                )
                lambda.scope = value as CoroutineScope
                lambda
            }
        } as Continuation<Unit>
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? {
        // There is no label here, so each body runs straight through on this single call.
        return (create(p1, p2) as LoadPackLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>):Any? =
        when(classId.toInt()) {
            0 -> {
                val password = passwordStr as String?
                result.getOrThrow()
                val activity = activity as MainActivity
                val uri = uri as Uri

                // Every file gets a CipherKey. In the plain branch it is the pack's source
                // directly.
                val key = CipherKey(activity.contentResolver, uri)

                // Encrypted packs are opened with the SHA-256 hash of the password as key
                if (activity.getFileName(uri).endsWith(".epack", true)
                    && password?.isNotEmpty() == true
                ) {
                    val passwordBytes = password.toByteArray(Charsets.UTF_8)
                    val hash = MessageDigest.getInstance("SHA-256").digest(passwordBytes)
                    // SHA-256 always yields 32 bytes, whatever the password length. For example,
                    // "abc" is 3 UTF-8 bytes and still gives a 32-byte Password256.
                    val pass = Password256(hash)

                    BinaryPack(EncryptedSource(PrefetchedEncryptedSequence(pass), key))
                } else {
                    // Taken for other file names and for a null or empty password. For example,
                    // "x.EPACK" with "" lands here, while "x.EPACK" with "a" is encrypted, because
                    // the suffix check ignores case.
                    BinaryPack(key)
                }
            }
            else -> {
                result.getOrThrow()
                val scope = scope!!
                val pointerScope = uri as PointerInputScope
                val observer = passwordStr as TextDragObserver
                // The two jobs share one pointer scope and observer and differ only in the last
                // argument, 1 and then 2. launch does not wait, so the body's value is the second
                // Job.
                scope.launch(
                    block = `CoreTextFieldKt$TextFieldCursorHandle$2$1$1$1`(pointerScope, observer, null, 1)
                        as suspend CoroutineScope.() -> Unit
                )
                scope.launch(
                    block = `CoreTextFieldKt$TextFieldCursorHandle$2$1$1$1`(pointerScope, observer, null, 2)
                        as suspend CoroutineScope.() -> Unit
                )
            }
        }
}
