/*
 * Shared zero-length arrays for each primitive type, its boxed type, and Object, Class and String,
 * so callers can pass or return an empty array without allocating one. ThrowableCauseUtils passes
 * emptyObjects as the argument list when it reflectively invokes no-argument methods.
 */
package com.braroza.instapicsaver.videodownloader;

@SuppressWarnings({"UnusedDeclaration", "SameReturnValue"})
public class EmptyArrays {
    // A zero-length array has no slots to change, so one instance can be handed to any number of
    // callers at once.
    public static final Object[] emptyObjects = new Object[0];

    public static final Class[] emptyClasses = new Class[0];

    public static final String[] emptyStrings = new String[0];

    public static final long[] emptyLongs = new long[0];

    public static final Long[] emptyLongObjects = new Long[0];

    public static final int[] emptyInts = new int[0];

    public static final Integer[] emptyIntegerObjects = new Integer[0];

    public static final short[] emptyShorts = new short[0];

    public static final Short[] emptyShortObjects = new Short[0];

    public static final byte[] emptyBytes = new byte[0];

    public static final Byte[] emptyByteObjects = new Byte[0];

    public static final double[] emptyDoubles = new double[0];

    public static final Double[] emptyDoubleObjects = new Double[0];

    public static final float[] emptyFloats = new float[0];

    public static final Float[] emptyFloatObjects = new Float[0];

    public static final boolean[] emptyBooleans = new boolean[0];

    public static final Boolean[] emptyBooleanObjects = new Boolean[0];

    public static final char[] emptyChars = new char[0];

    public static final Character[] emptyCharacterObjects = new Character[0];
}
