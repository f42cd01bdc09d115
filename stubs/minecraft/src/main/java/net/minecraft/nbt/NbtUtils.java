// Stand-in for Minecraft: UUIDs stored as four-int arrays.
package net.minecraft.nbt;

import java.util.UUID;

public class NbtUtils {
    public static ValueTag createUUID(UUID uuid) {
        long m = uuid.getMostSignificantBits();
        long l = uuid.getLeastSignificantBits();
        return new ValueTag(ValueTag.INT_ARRAY, new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    /** Throws when the tag is not an int array of length 4. */
    public static UUID m_129233_(Tag tag) {
        if (!(tag instanceof ValueTag t) || t.getId() != ValueTag.INT_ARRAY || ((int[]) t.value()).length != 4) {
            throw new IllegalArgumentException("Expected UUID-Tag to be of type int array of length 4, but found " + tag);
        }
        int[] a = (int[]) t.value();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
}
