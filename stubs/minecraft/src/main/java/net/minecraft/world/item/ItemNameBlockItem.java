// Stand-in for Minecraft: a block item with its own name (seeds).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class ItemNameBlockItem extends BlockItem {
    public ItemNameBlockItem(String name, Block block) {
        super(name, block);
    }
}
