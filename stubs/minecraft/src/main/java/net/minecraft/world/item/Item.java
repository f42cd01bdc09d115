// Stand-in for Minecraft: an item type.
package net.minecraft.world.item;

public class Item {
    private final String name;

    public Item(String name) {
        this.name = name;
    }

    public int getMaxStackSize() {
        return 64;
    }

    @Override
    public String toString() {
        return name;
    }
}
