package androidx.constraintlayout.core;

/**
 * The app's shared helper for its enums, which the build stores as ints numbered from 1 (0 means
 * none): ordinal, the list of values, and equality. No library class has this name; the callers
 * import it under the name the build gave it, as they do ErrorCode$EnumUnboxingLocalUtility.
 */
public final class SolverVariable$Type$EnumUnboxingSharedUtility {
    private SolverVariable$Type$EnumUnboxingSharedUtility() {
    }

    /**
     * The zero-based ordinal of a value: 1 gives 0. Null (0) throws, as an enum's ordinal() would.
     */
    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }

    /**
     * The values of an enum of the given size, in order: 3 gives {1, 2, 3}.
     */
    public static int[] values(int size) {
        int[] values = new int[size];
        for (int i = 0; i < size; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static boolean equals(int value, int other) {
        return value == other;
    }
}
