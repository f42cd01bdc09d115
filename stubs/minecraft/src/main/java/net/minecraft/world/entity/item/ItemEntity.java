// Stand-in for Minecraft: an item lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Never moves, merges or despawns, unlike Minecraft's items.
 */
public class ItemEntity extends Entity {
    private final ItemStack stack;

    public ItemEntity(Level level, BlockPos pos, ItemStack stack) {
        super(level);
        this.stack = stack.copy();
        setPos(pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5);
    }

    public ItemStack getItem() {
        return stack;
    }
}
