// Stand-in for Touhou Little Maid: the plain farm task; harvests crops at their last age and plants plantable seeds.
package com.github.tartaricacid.touhoulittlemaid.entity.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IFarmTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.common.IPlantable;

public class TaskNormalFarm implements IFarmTask {
    private static final ResourceLocation UID = new ResourceLocation("touhou_little_maid", "farm");
    private static final int MAX_AGE = 3;

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    @Override
    public ItemStack getIcon() {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean isSeed(ItemStack stack) {
        Item item = stack.m_41720_();
        return item instanceof BlockItem b && b.m_40614_() instanceof IPlantable;
    }

    @Override
    public boolean canHarvest(EntityMaid maid, BlockPos cropPos, BlockState cropState) {
        // Ripeness here means that age property equals a fixed 3 on any block, whereas Touhou
        // Little Maid asks the crop block whether it is at its own maximum age.
        return cropState.m_61138_(BlockStateProperties.f_61407_) && cropState.m_61143_(BlockStateProperties.f_61407_) == MAX_AGE;
    }

    @Override
    public void harvest(EntityMaid maid, BlockPos cropPos, BlockState cropState) {
        Block.m_49881_(cropState, maid.f_19853_, cropPos, null, maid, ItemStack.f_41583_);
        maid.f_19853_.m_7731_(cropPos, Blocks.f_50016_.m_49966_(), 3);
    }

    @Override
    public boolean canPlant(EntityMaid maid, BlockPos basePos, BlockState baseState, ItemStack seed) {
        BlockState above = maid.f_19853_.m_8055_(basePos.m_7494_());
        return above.m_60767_().m_76336_() && !above.m_60767_().m_76332_() && isSeed(seed)
                && baseState.canSustainPlant(maid.f_19853_, basePos, Direction.UP, (IPlantable) ((BlockItem) seed.m_41720_()).m_40614_());
    }

    @Override
    public ItemStack plant(EntityMaid maid, BlockPos basePos, BlockState baseState, ItemStack seed) {
        maid.placeItemBlock(basePos.m_7494_(), seed);
        return seed;
    }
}
