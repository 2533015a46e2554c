package unnamed;

import java.util.Arrays;

public final class ArrayUtil {
    private ArrayUtil() {
    }

    /**
     * Clears length entries of the array from offset on.
     */
    public static void fill(int[] array, int offset, int length) {
        // Clears offset through offset + length - 1; throws when that range runs past the end.
        Arrays.fill(array, offset, offset + length, 0);
    }
}
