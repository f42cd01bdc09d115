/*
 * Defines a separate maid farm task that plants and harvests Hipokute grass. The maid treats
 * Hipokute seeds as its seed. canPlant checks the space above the base block and whether the base
 * can hold the plant, then plant places the grass on top. canHarvest accepts only grass at its
 * block's maximum age. harvest then gives one flower and sets the plant back to age 1 without
 * breaking it. The only shared state is the constant task id.
 */
package com.norvitra.task;

import com.github.manasmods.tensura.block.HipokuteGrass;
import com.github.manasmods.tensura.registry.blocks.TensuraBlocks;
import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;
import com.github.tartaricacid.touhoulittlemaid.api.task.IFarmTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.norvitra.TensuraTHLM;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraftforge.common.IPlantable;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.wrapper.CombinedInvWrapper;

public class TaskHipokuteFarm implements IFarmTask {

    /**
     * Task id under the mod's namespace, returned by getUid.
     */
    private static final ResourceLocation NAME = new ResourceLocation(TensuraTHLM.MOD_ID, "hipokute_farm");

    @Override
    public ResourceLocation getUid() {
        return NAME;
    }

    @Override
    public ItemStack getIcon() {
        // A new flower stack is built on every call.
        return new ItemStack(TensuraMaterialItems.HIPOKUTE_FLOWER.get());
    }

    @Override
    public boolean isSeed(ItemStack stack) {
        // Compares only the item, so count and NBT do not matter.
        return stack.m_41720_() == TensuraMaterialItems.HIPOKUTE_SEEDS.get();
    }

    @Override
    public boolean canHarvest(EntityMaid maid, BlockPos cropPos, BlockState cropState) {
        Block block = cropState.m_60734_();

        // Check if it's Hipokute Grass and fully mature
        if (block instanceof HipokuteGrass && cropState.m_61138_(BlockStateProperties.f_61407_)) {
            int age = cropState.m_61143_(BlockStateProperties.f_61407_);
            // Maximum age comes from the grass block itself.
            int maxAge = ((HipokuteGrass) block).getMaxAge();
            // Compares against the block's own maximum age, not the fixed 3 used in the mixin.
            boolean canHarvest = age == maxAge;

            // Debug logging
            TensuraTHLM.LOGGER.info("Hipokute Grass found! Age: {}, MaxAge: {}, CanHarvest: {}", age, maxAge, canHarvest);

            return canHarvest;
        }
        return false;
    }

    @Override
    public void harvest(EntityMaid maid, BlockPos cropPos, BlockState cropState) {
        Block block = cropState.m_60734_();

        TensuraTHLM.LOGGER.info("Harvesting Hipokute Grass at {}", cropPos);

        // States that are not Hipokute grass pass through with no effect.
        if (block instanceof HipokuteGrass hipokuteGrass) {
            // Give the Hipokute Flower to the maid, drop what doesn't fit
            CombinedInvWrapper availableInv = maid.getAvailableInv(false);
            ItemStack flowerStack = new ItemStack(TensuraMaterialItems.HIPOKUTE_FLOWER.get());
            // The stack returned is the part the inventory could not take.
            ItemStack remainingFlower = ItemHandlerHelper.insertItemStacked(availableInv, flowerStack, false);

            if (!remainingFlower.m_41619_()) {
                Block.m_49840_(maid.f_19853_, cropPos, remainingFlower);
            }

            TensuraTHLM.LOGGER.info("Dropped Hipokute Flower");

            // Play harvest sound
            maid.f_19853_.m_5594_(null, cropPos, SoundEvents.f_12457_, SoundSource.BLOCKS,
                    1.0F, 0.8F + maid.f_19853_.f_46441_.m_188501_() * 0.4F);

            // Reset to age 1
            BlockState newState = cropState.m_61124_(BlockStateProperties.f_61407_, 1);
            maid.f_19853_.m_7731_(cropPos, newState, 3);
            // Emits the block-change game event with the maid as its source.
            maid.f_19853_.m_142346_(maid, GameEvent.f_157792_, cropPos);

            TensuraTHLM.LOGGER.info("Reset Hipokute Grass to age 1");
        }
    }

    @Override
    public boolean canPlant(EntityMaid maid, BlockPos basePos, BlockState baseState, ItemStack seed) {
        // Check if the block above is replaceable and not a liquid
        BlockState aboveState = maid.f_19853_.m_8055_(basePos.m_7494_());
        // For example, a solid block or water above the base ends the check here.
        if (!aboveState.m_60767_().m_76336_() || aboveState.m_60767_().m_76332_()) {
            return false;
        }

        // Check if the seed is a Hipokute Grass seed
        if (seed.m_41720_() instanceof ItemNameBlockItem blockNamedItem) {
            Block block = blockNamedItem.m_40614_();
            if (block == TensuraBlocks.HIPOKUTE_GRASS.get()) {
                if (block instanceof IPlantable plantable) {
                    // The base block decides, facing upward, whether it can hold the plant. A
                    // block that is not IPlantable falls through to false.
                    return baseState.canSustainPlant(maid.f_19853_, basePos, Direction.UP, plantable);
                }
            }
        }

        return false;
    }

    @Override
    public ItemStack plant(EntityMaid maid, BlockPos basePos, BlockState baseState, ItemStack seed) {
        if (seed.m_41720_() instanceof ItemNameBlockItem blockNamedItem) {
            Block block = blockNamedItem.m_40614_();
            if (block == TensuraBlocks.HIPOKUTE_GRASS.get()) {
                // Place the block above
                maid.placeItemBlock(basePos.m_7494_(), seed);
            }
        }
        // The given stack is returned whether or not a block was placed.
        return seed;
    }
}
