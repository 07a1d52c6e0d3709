/*
 * Value type for a range given only by its start offset, compared and hashed by that offset.
 */
package r3.http;

import r3.io.IOUtilKt;

public final class RangeSpec$From extends IOUtilKt {
    public final long start;

    public RangeSpec$From(long start) {
        this.start = start;
    }

    public final String toString() {
        return "From(start=" + this.start + ")";
    }

    public final int hashCode() {
        return Long.hashCode(this.start);
    }

    public final boolean equals(Object object) {
        if(this == object) {
            return true;
        }
        // Equality requires the same class as well as the same start, so a Bounded starting at the
        // same offset is not equal.
        if(!(object instanceof RangeSpec$From)) {
            return false;
        }
        RangeSpec$From other = (RangeSpec$From)object;
        if(this.start != other.start) {
            return false;
        }
        return true;
    }


}
