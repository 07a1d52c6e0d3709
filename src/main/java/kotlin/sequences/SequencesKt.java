/*
 * Stands in the place of the stdlib's sequence facade and extends the top of its part chain, so
 * every sequence function resolves. toList, which drains a sequence into the shared empty list, a
 * one-element list or a new ArrayList, is the inherited stdlib one: the part declares it static
 * final, so this class cannot declare it again.
 */
package kotlin.sequences;

public abstract class SequencesKt extends SequencesKt___SequencesKt {
}
