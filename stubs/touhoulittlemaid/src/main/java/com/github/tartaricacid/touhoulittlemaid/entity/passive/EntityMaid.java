// Stand-in for Touhou Little Maid: a maid with hands, an inventory and a task; on each tick a farm task works the blocks around her.
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

import com.github.tartaricacid.touhoulittlemaid.api.task.IFarmTask;
import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.wrapper.CombinedInvWrapper;

public class EntityMaid extends LivingEntity {
    private static final int FARM_RADIUS = 3;
    private final ItemStackHandler hands = new ItemStackHandler(2);
    private final ItemStackHandler maidInv = new ItemStackHandler(15);
    private IMaidTask task;

    public EntityMaid(Level level) {
        super(level);
    }

    public void setTask(IMaidTask task) {
        this.task = task;
    }

    public ItemStackHandler getMaidInv() {
        return maidInv;
    }

    /** Hands and inventory seen as one. */
    public CombinedInvWrapper getAvailableInv(boolean handsFirst) {
        return handsFirst ? new CombinedInvWrapper(hands, maidInv) : new CombinedInvWrapper(maidInv, hands);
    }

    /** Places the stack's block at pos if the space there is free, using up one item. */
    public boolean placeItemBlock(BlockPos pos, ItemStack stack) {
        if (!(stack.m_41720_() instanceof BlockItem item) || !f_19853_.m_8055_(pos).m_60767_().m_76336_()) {
            return false;
        }
        f_19853_.m_7731_(pos, item.m_40614_().m_49966_(), 3);
        stack.shrink(1);
        return true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (task instanceof IFarmTask farm && m_6084_() && !f_19853_.m_5776_()) {
            farm(farm);
        }
    }

    /** Harvests what the task allows around the maid, one layer below to one above her, and plants seeds from her inventory. */
    private void farm(IFarmTask farm) {
        BlockPos center = new BlockPos((int) Math.floor(getX()), (int) Math.floor(getY()), (int) Math.floor(getZ()));
        CombinedInvWrapper inv = getAvailableInv(true);
        for (int dy = -1; dy <= 1; dy++) {
            for (int dx = -FARM_RADIUS; dx <= FARM_RADIUS; dx++) {
                for (int dz = -FARM_RADIUS; dz <= FARM_RADIUS; dz++) {
                    BlockPos pos = center.offset(dx, dy, dz);
                    BlockState state = f_19853_.m_8055_(pos);
                    if (farm.canHarvest(this, pos, state)) {
                        farm.harvest(this, pos, state);
                        continue;
                    }
                    for (int slot = 0; slot < inv.getSlots(); slot++) {
                        ItemStack seed = inv.getStackInSlot(slot);
                        if (!seed.m_41619_() && farm.isSeed(seed) && farm.canPlant(this, pos, state, seed)) {
                            farm.plant(this, pos, state, seed);
                            break;
                        }
                    }
                }
            }
        }
    }
}
