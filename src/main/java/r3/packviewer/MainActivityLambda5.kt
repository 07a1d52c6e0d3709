/*
 * Bundles several Compose lambda bodies into one Function2 type. Each instance carries two
 * captured values and a classId, and invoke casts the captures and its two arguments to the types
 * the selected body needs. Most bodies forward straight to a composable, using the composer taken
 * from the first argument. Cases 3 and the default check the changed flags themselves and cache a
 * derived state or a click handler in the composer's remembered slot. Case 6 is the exception: it
 * gets a menu builder scope and a Context, and fills a text context menu from the selection
 * manager's classification result.
 */
package r3.packviewer

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.textclassifier.TextClassification
import androidx.compose.animation.core.Transition
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.text.contextmenu.ProcessTextApi23Impl
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuData
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuTextClassificationItem
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt
import androidx.compose.foundation.text.contextmenu.internal.TextContextMenuHelperApi28
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider.SessionImpl
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.foundation.text.selection.TextClassificationResult
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.DefaultBasicAlertDialogOverride
import androidx.compose.material3.`OutlinedTextFieldKt$$ExternalSyntheticLambda0`
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotStateKt__DerivedStateKt
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.text.ParagraphKt
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.emoji2.text.MetadataRepo
import kotlinx.coroutines.CoroutineScope

// Shared lambda class; classId selects which body runs.
class MainActivityLambda5 : Function2<Any?, Any?, Any?> {
    /**
     * Set at construction and never changed. Values 0 to 8 pick a case, and any other value falls
     * through to the default button body.
     */
    val classId: Byte
    /**
     * The real types of first and second depend on classId, so a wrong pairing fails with a
     * ClassCastException inside invoke, not at construction.
     */
    val first: Any?
    val second: Any?

    constructor(classId: Byte, unused: Int, first: Any?, second: Any?) {
        // The Int parameter is never read; this overload stores the same three values as the other
        // constructor, only taking them in a different order.
        this.classId = classId
        this.first = first
        this.second = second
    }

    /**
     * Same fields as the other constructor, with the captures first and classId last.
     */
    constructor(first: Any?, second: Any?, classId: Byte) {
        this.classId = classId
        this.first = first
        this.second = second
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        // Sentinel that rememberedValue returns for a slot with nothing stored yet; cases 3 and
        // the default compare against it by identity.
        val empty = Composer.Empty
        // Every branch returns Unit. In the composable cases arg1 is the composer and arg2 the
        // changed flags, while case 6 uses arg1 as the menu builder scope and arg2 as a Context.
        when (classId.toInt()) {
            0 -> {
                val activity = first as MainActivity
                // Composes the activity's root UI for the Uri captured in second.
                activity.PackViewerApp(second as Uri, arg1 as ComposerImpl, Updater.updateChangedFlags(1))
            }
            1 -> {
                (first as Transition<Any?>).`animateTo$animation_core`(second, arg1 as ComposerImpl, Updater.updateChangedFlags(49))
            }
            2 -> {
                (first as ContextMenuScope).`Content$foundation`(second as ContextMenuColors, arg1 as ComposerImpl, Updater.updateChangedFlags(1))
            }
            3 -> {
                val provider = first as TextContextMenuDataProvider
                val session = second as SessionImpl
                val composer = arg1 as ComposerImpl
                val changedFlags = arg2 as Int
                // Runs the body unless the composer may skip it. The else branch must call
                // skipToGroupEnd so the group structure stays in step with the previous
                // composition.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    val changed = composer.changed(provider)
                    var remembered = composer.rememberedValue()
                    // The derived state is rebuilt on first composition, when the slot holds
                    // Empty, or when a different provider arrives. This way it never keeps reading
                    // an old provider's data.
                    if (changed || remembered === empty) {
                        remembered = SnapshotStateKt__DerivedStateKt.derivedStateOf(provider::data)
                        composer.updateRememberedValue(remembered)
                    }
                    // Reading value during composition subscribes this scope, so the dropdown
                    // recomposes whenever the provider's data changes.
                    DefaultTextContextMenuDropdownProvider_androidKt.DefaultTextContextMenuDropdown(session, (remembered as State<*>).value as TextContextMenuData, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                // Same dropdown as case 3, but the data was captured directly, so nothing is
                // remembered here.
                DefaultTextContextMenuDropdownProvider_androidKt.DefaultTextContextMenuDropdown(first as SessionImpl, second as TextContextMenuData, arg1 as ComposerImpl, Updater.updateChangedFlags(1))
            }
            5 -> {
                (first as TextContextMenuHelperApi28).IconBox(second as Drawable, arg1 as ComposerImpl, Updater.updateChangedFlags(49))
            }
            6 -> {
                val manager = first as TextFieldSelectionManager
                val coroutineScope = second as CoroutineScope
                val builderScope = arg1 as TextContextMenuBuilderScope
                val context = arg2 as Context
                val editable = manager.editable
                val transformedText = manager.`getTransformedText$foundation`()
                var classification: TextClassification? = null
                val text: String? = transformedText?.text
                val latestSelection: TextRange? = manager.latestSelection
                val range: TextRange?
                if (latestSelection != null) {
                    // The packed TextRange keeps start in the high 32 bits and end in the low 32.
                    // Each end is mapped from original to transformed offsets, so with an identity
                    // mapping, start 3 and end 7 stay 3..7 and line up with the transformed text
                    // used below.
                    val packedValue = latestSelection.packedValue
                    val offsetMapping = manager.offsetMapping
                    range = TextRange(ParagraphKt.TextRange(offsetMapping.originalToTransformed((packedValue shr 32).toInt()), offsetMapping.originalToTransformed((packedValue and 0xffffffffL).toInt())))
                } else {
                    range = null
                }
                val platformSelectionBehaviors = manager.platformSelectionBehaviors
                // Adds the standard selection items for this manager, scope and context; every
                // path below invokes it exactly once.
                val addBaseItems = `OutlinedTextFieldKt$$ExternalSyntheticLambda0`(manager, coroutineScope, context, 9.toByte())
                // A classification is looked up only when there is text, a selection and platform
                // selection behaviors; otherwise only base items and process-text items are added.
                if (text != null && range != null && platformSelectionBehaviors != null) {
                    val packedValue = range.packedValue
                    val itemKey = platformSelectionBehaviors.AssistantItemKey
                    val mutex = platformSelectionBehaviors.mutex
                    // tryLock never waits, so if the mutex is held, classification stays null and
                    // the menu falls back to base items.
                    if (mutex.tryLock()) {
                        // The cached result is used only if it was computed for the same range and
                        // the same text, so a result left over from an older selection or edit is
                        // ignored.
                        val result = platformSelectionBehaviors.`textClassificationResult$delegate`.value as TextClassificationResult?
                        classification = if (result != null && TextRange.equals_impl0(packedValue, result.selection)
                                && text == result.text) result.textClassification else null
                        mutex.unlock(null)
                    }
                    if (classification == null) {
                        addBaseItems.invoke(builderScope)
                    } else {
                        // When there are actions, the first one becomes item 0 ahead of the base
                        // items; the loop below appends the rest after them.
                        if (!classification.getActions().isEmpty()) {
                            val item = TextContextMenuTextClassificationItem(itemKey, classification, 0)
                            builderScope.components.add(item)
                        } else if ((classification.getIcon() != null || !TextUtils.isEmpty(classification.getLabel()))
                                && (classification.getIntent() != null || classification.getOnClickListener() != null)) {
                            // With no actions, a single item with index -1 stands for the
                            // classification itself. It is added only if it has an icon or label
                            // and also an intent or click listener.
                            val item = TextContextMenuTextClassificationItem(itemKey, classification, -1)
                            builderScope.components.add(item)
                        }
                        addBaseItems.invoke(builderScope)
                        val actions = classification.getActions()
                        val size = actions.size
                        for (i in 0 until size) {
                            // Index 0 was already added before the base items, so additions start
                            // at 1. With 3 actions the loop adds indices 1 and 2; with none it
                            // adds nothing.
                            if (i > 0) {
                                val item = TextContextMenuTextClassificationItem(itemKey, classification, i)
                                builderScope.components.add(item)
                            }
                        }
                    }
                    // Process-text items always come last, after the classification items and the
                    // base items.
                    ProcessTextApi23Impl.addProcessedTextContextMenuItems_UAq72N0(builderScope, context, editable, text, range.packedValue)
                } else {
                    // Base items still appear without a classification; process-text items also
                    // need both text and a range.
                    addBaseItems.invoke(builderScope)
                    if (text != null && range != null) {
                        ProcessTextApi23Impl.addProcessedTextContextMenuItems_UAq72N0(builderScope, context, editable, text, range.packedValue)
                    }
                }
            }
            7 -> {
                (first as DefaultBasicAlertDialogOverride).BasicAlertDialog(second as MetadataRepo, arg1 as ComposerImpl, Updater.updateChangedFlags(1))
            }
            8 -> {
                TextKt.ProvideTextStyle(first as TextStyle, second as ComposableLambdaImpl, arg1 as ComposerImpl, Updater.updateChangedFlags(1))
            }
            else -> {
                // Default case: a text button whose remembered handler, a MainActivityLambda6 with
                // classId 1, sets the flag to false and the value to null.
                val shownState = first as MutableState<Boolean>
                val valueState = second as MutableState<Any?>
                val composer = arg1 as ComposerImpl
                val changedFlags = arg2 as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    var onClick = composer.rememberedValue()
                    // The handler is created only on first composition and is not keyed on the
                    // states, so it keeps the two states captured at that time.
                    if (onClick === empty) {
                        onClick = MainActivityLambda6(shownState, valueState, 1.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    // The button content is a fixed singleton composable.
                    ButtonKt.TextButton(onClick as Function0<Unit>, null, false, null, null, null, ComposableSingletonsMainActivity.cancelButtonContent, composer, 805306374)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
