/*
 * One shared instance stands for the absence of a range.
 */
package r3.http;

import r3.io.IOUtilKt;

public final class RangeSpec$None extends IOUtilKt {
    public static final RangeSpec$None INSTANCE = new RangeSpec$None();
}
