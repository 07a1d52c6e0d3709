/*
 * Shows a pack from a viewed or picked Uri through a local HTTP server. A Uri from an ACTION_VIEW
 * intent or the picker result goes into intentUri, and PackViewerApp, given a new Uri, either asks
 * for a password for an .epack file or launches loading; loadPack parses the pack on the IO
 * dispatcher, stores it in PackHolder.currentPack and starts MediaPlaybackService. While
 * PackHolder.listeningPort is nonzero the screen is a WebView on that port, and Back goes to
 * MainActivityAction with the fullscreen state. The suppressions let the file call Compose runtime
 * members that are not public and cast composable lambdas.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package r3.packviewer

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.View
import android.webkit.WebChromeClient
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.FillWholeMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.createCompositionCoroutineScope
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import r3.pack.BinaryPack

class MainActivity : Activity() {

    /** The pack to open, from an ACTION_VIEW intent or the file picker. */
    val intentUri: MutableState<Uri?> = mutableStateOf(null)

    /** The page's fullscreen view and its callback, shared by the WebView's chrome client and Back. */
    val customView: MutableState<View?> = mutableStateOf(null)
    val customViewCallback: MutableState<WebChromeClient.CustomViewCallback?> = mutableStateOf(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before setContent, so the first composition already has the Uri; a launcher start
        // leaves it null.
        if (intent.action == Intent.ACTION_VIEW) intentUri.value = intent.data
        setContent(null, composableLambdaInstance(-1101035766, true, MainActivityContent(this, 0)))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A later ACTION_VIEW replaces the Uri while the activity runs; other actions leave it as
        // it is.
        if (intent.action == Intent.ACTION_VIEW) intentUri.value = intent.data
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code is accepted; a cancelled picker or a result without data keeps the
        // current Uri.
        if (resultCode == RESULT_OK && data?.data != null) intentUri.value = data.data
    }

    override fun onBackPressed() {
        // A nonzero port means a server is running and the WebView is shown; otherwise Back
        // finishes the activity as usual.
        if (PackHolder.listeningPort != 0) {
            MainActivityAction(this, customView, customViewCallback, 0).invoke()
        } else {
            super.onBackPressed()
        }
    }

    /** The display name of [uri] from the content resolver, else its last segment. */
    fun getFileName(uri: Uri): String {
        // query can return null, and use closes the cursor; a Uri with neither a name nor a last
        // segment gives "", which is then not taken for an .epack file.
        contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0)?.let { return it }
        }
        return uri.lastPathSegment ?: ""
    }

    /**
     * Suspends while LoadPackLambda parses the pack off the main thread, then hands the pack to
     * MediaPlaybackService. A call from LoadPackContinuation resumes at its label.
     */
    fun loadPack(uri: Uri?, password: String?, continuation: Continuation<Any?>): Any? {
        // The sign bit of label marks a resume from LoadPackContinuation: it is cleared and that
        // state is reused; any other call gets a fresh state wrapping the caller's continuation.
        val state = if (continuation is LoadPackContinuation && continuation.label and Int.MIN_VALUE != 0) {
            continuation.label -= Int.MIN_VALUE
            continuation
        } else {
            LoadPackContinuation(this, continuation as ContinuationImpl)
        }
        var result = state.result
        when (state.label) {
            0 -> {
                state.label = 1
                val load = LoadPackLambda(this, uri, password, null) as suspend CoroutineScope.() -> Any?
                result = (suspend { withContext(Dispatchers.IO, load) }).startCoroutineUninterceptedOrReturn(state)
                // If the IO work suspends, COROUTINE_SUSPENDED goes back to the caller, and
                // LoadPackContinuation later calls again with label 1 and the result.
                if (result === COROUTINE_SUSPENDED) return result
            }
            // After a resume the result is a Result.Failure when the IO work threw, and its
            // exception is rethrown to the caller of loadPack.
            1 -> if (result is Result.Failure) throw result.exception
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // The pack is stored before the service starts, because a service started with no pack
        // stops itself.
        PackHolder.currentPack = result as BinaryPack
        startForegroundService(Intent(this, MediaPlaybackService::class.java))
        return Unit
    }

    /**
     * The start button and the load error while nothing is served, else the WebView on the served
     * index page with the page's fullscreen view over it; a new .epack Uri asks for its password.
     */
    fun PackViewerApp(uri: Uri?, composer: ComposerImpl, changed: Int) {
        val impl = composer.startRestartGroup(-1433616358)
        // Slots are read by position, so these calls have to run in this order on every pass; each
        // value lives as long as the composition.
        val pendingFileUri = remembered(impl) { mutableStateOf<Uri?>(null) }
        val showPasswordDialog = remembered(impl) { mutableStateOf(false) }
        val password = remembered(impl) { mutableStateOf<String?>(null) }
        val error = remembered(impl) { mutableStateOf<String?>(null) }
        val scope = remembered(impl) { createCompositionCoroutineScope(EmptyCoroutineContext, impl) }
        // changedInstance is evaluated first on every pass, so its slot stays in step; the same
        // Uri object seen again on recomposition does not load a second time.
        if (impl.changedInstance(uri) && uri != null) {
            // The check ignores case, so "A.EPACK" also opens the dialog.
            if (getFileName(uri).endsWith(".epack", true)) {
                pendingFileUri.value = uri
                showPasswordDialog.value = true
            } else {
                // Other files load at once with the current password state, which is null unless a
                // dialog has set it.
                scope.launch(block = PackLoadLambda(this, uri, password, error, null, 0) as suspend CoroutineScope.() -> Unit)
            }
        }
        val port = PackHolder.listeningPort
        if (port == 0) {
            // Each branch has its own replace group, so switching between start screen and viewer
            // swaps their slots instead of mixing them.
            impl.startReplaceGroup(1403186283)
            // Request code 1; the answer comes back through onActivityResult.
            ButtonKt.TextButton(
                { startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), 1) },
                BoxScopeInstance.align(Modifier, Alignment.Center), false, null, null, null,
                ComposableSingletonsMainActivity.selectPackFileButtonContent, impl, 805306416)
            val message = error.value
            if (message != null) {
                TextKt.Text(message, BoxScopeInstance.align(Modifier, Alignment.BottomCenter), impl, 48)
            }
            impl.endReplaceGroup()
        } else {
            impl.startReplaceGroup(1403519172)
            AndroidView(MainActivityLambda11(customView, customViewCallback, 0), FillWholeMaxSize,
                MainActivityLambda13("http://127.0.0.1:$port/index.html", 0), impl, 48)
            // While customView is set, the fullscreen view is composed after the WebView at full
            // size.
            if (customView.value != null) {
                AndroidView(MainActivityLambda14(customView, 0), FillWholeMaxSize, null, impl, 48)
            }
            impl.endReplaceGroup()
        }
        if (showPasswordDialog.value) {
            impl.startReplaceGroup(1404104626)
            AlertDialog(MainActivityLambda6(showPasswordDialog, pendingFileUri as MutableState<Any?>, 0),
                rememberComposableLambda(-2079474187, MainActivityLambda7(pendingFileUri, showPasswordDialog, password, error, scope, this), impl),
                rememberComposableLambda(-1903325581, MainActivityLambda5(showPasswordDialog, pendingFileUri, 9), impl),
                rememberComposableLambda(1832567729, { textComposer: Any?, _: Any? ->
                    OutlinedTextField(password.value ?: "", MainActivityLambda14(password, 6), null, textComposer as ComposerImpl, 0)
                }, impl),
                impl, 0)
            impl.endReplaceGroup()
        }
        // A returned scope means this pass read state; the update lambda lets Compose rerun the
        // function with the same Uri.
        impl.endRestartGroup()?.updateScope(MainActivityLambda5(this, uri, 0))
    }

    /** The value in the composer's next slot, made by [init] on the first pass. */
    private fun <T> remembered(composer: ComposerImpl, init: () -> T): T {
        var value = composer.rememberedValue()
        // Composer.Empty marks a slot not yet filled, so init runs once per slot.
        if (value === Composer.Empty) {
            value = init()
            composer.updateRememberedValue(value)
        }
        return value as T
    }
}
