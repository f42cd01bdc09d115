// Stand-in for Minecraft: what a block is made of.
package net.minecraft.world.level.material;

public record Material(boolean replaceable, boolean liquid) {
    public static final Material AIR = new Material(true, false);
    public static final Material WATER = new Material(true, true);
    public static final Material PLANT = new Material(false, false);
    /**
     * SOIL has no Minecraft counterpart; dirt there uses DIRT.
     */
    public static final Material SOIL = new Material(false, false);
    public static final Material STONE = new Material(false, false);

    public boolean m_76336_() {
        return replaceable;
    }

    public boolean m_76332_() {
        return liquid;
    }
}
