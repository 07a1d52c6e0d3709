/*
 * Drains a sequence into a list, returning the shared empty list when there are no elements, a
 * one-element list for exactly one, and a new ArrayList otherwise.
 */
package kotlin.sequences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;

import r3.io.IOUtilKt;

public abstract class SequencesKt extends SequencesKt__SequencesJVMKt {
    public static List toList(Sequence sequence) {
        Iterator it = sequence.iterator();
        if (!it.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Object next = it.next();
        // This second hasNext check picks the one-element path; the iterator is walked only once
        // in all cases.
        if (!it.hasNext()) {
            return IOUtilKt.listOf(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }
}
