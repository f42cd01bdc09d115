// Stand-in for Minecraft: an item that places a block.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(String name, Block block) {
        super(name);
        this.block = block;
        if (block.asItem() == null) {
            block.setItem(this);
        }
    }

    public Block m_40614_() {
        return block;
    }
}
