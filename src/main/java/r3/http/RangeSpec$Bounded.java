/*
 * Value type for a byte range with both a start and an end, compared and hashed by those two
 * numbers.
 */
package r3.http;

import r3.io.IOUtilKt;

public final class RangeSpec$Bounded extends IOUtilKt {
    public final long start;
    public final long end;

    public RangeSpec$Bounded(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public final String toString() {
        return "Bounded(start=" + this.start + ", end=" + this.end + ")";
    }

    public final int hashCode() {
        // Computes start's hash times 31 plus end's hash, so equal ranges always hash equally;
        // e.g. start 0 and end 99 hash to 99.
        return (Long.hashCode(this.start)*31 + Long.hashCode(this.end));
    }

    public final boolean equals(Object object) {
        if(this == object) {
            return true;
        }
        // Only another Bounded can be equal; a From with the same start is not.
        if(!(object instanceof RangeSpec$Bounded)) {
            return false;
        }
        RangeSpec$Bounded other = (RangeSpec$Bounded)object;
        if(this.start != other.start) {
            return false;
        }
        if(this.end != other.end) {
            return false;
        }
        return true;
    }


}
