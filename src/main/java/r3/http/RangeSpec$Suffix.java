/*
 * Value type for a range counted back from the end, holding only a length; equality and hash use
 * that length.
 */
package r3.http;

import r3.io.IOUtilKt;

public final class RangeSpec$Suffix extends IOUtilKt {
    public final long length;

    public RangeSpec$Suffix(long length) {
        this.length = length;
    }

    public final String toString() {
        return "Suffix(length=" + this.length + ")";
    }

    public final int hashCode() {
        // For example, two Suffix(500) objects are equal and both hash to 500.
        return Long.hashCode(this.length);
    }

    public final boolean equals(Object object) {
        if(this == object) {
            return true;
        }
        if(!(object instanceof RangeSpec$Suffix)) {
            return false;
        }
        RangeSpec$Suffix other = (RangeSpec$Suffix)object;
        if(this.length != other.length) {
            return false;
        }
        return true;
    }


}
