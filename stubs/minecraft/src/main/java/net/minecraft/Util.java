// Stand-in for Minecraft: shared constants.
package net.minecraft;

import java.util.UUID;

public class Util {
    /** The nil UUID. */
    public static final UUID f_137441_ = new UUID(0L, 0L);
}
