/*
 * Holds one shared DefaultRandomSequence, created once when the class loads.
 */
package r3.util;

public abstract class RandomKt {
    public static final DefaultRandomSequence srnd = new DefaultRandomSequence((byte) 0);
}
