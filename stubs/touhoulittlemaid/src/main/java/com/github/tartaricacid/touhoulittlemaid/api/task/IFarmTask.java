// Stand-in for Touhou Little Maid: a farm task; the maid's farm step asks it what to harvest and where to plant.
package com.github.tartaricacid.touhoulittlemaid.api.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public interface IFarmTask extends IMaidTask {
    boolean isSeed(ItemStack stack);

    boolean canHarvest(EntityMaid maid, BlockPos cropPos, BlockState cropState);

    void harvest(EntityMaid maid, BlockPos cropPos, BlockState cropState);

    boolean canPlant(EntityMaid maid, BlockPos basePos, BlockState baseState, ItemStack seed);

    /** Plants the seed above basePos; returns the seed stack left. */
    ItemStack plant(EntityMaid maid, BlockPos basePos, BlockState baseState, ItemStack seed);
}
