/*
 * Changes the maid's normal farm task so that it handles two Tensura blocks itself: Hipokute grass
 * and a potted Hipokute flower. It injects at the head of TaskNormalFarm's canHarvest and harvest.
 * For these blocks it sets the result or does the work, then cancels, so the original code is
 * skipped. For any other block it does nothing and the normal farm logic runs unchanged. Both
 * harvest paths read the world through getMaidLevel, and they put the flower into the maid's
 * inventory before changing the block.
 */
package com.norvitra.mixin;

import com.github.manasmods.tensura.block.HipokuteFlowerPotBlock;
import com.github.manasmods.tensura.block.HipokuteGrass;
import com.github.manasmods.tensura.registry.blocks.TensuraBlocks;
import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskNormalFarm;
import com.norvitra.TensuraTHLM;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.wrapper.CombinedInvWrapper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = TaskNormalFarm.class, remap = false)
public abstract class MixinTaskNormalFarm {

    /**
     * Reads the maid's level field. A null result tells callers to return without cancelling,
     * which leaves the original harvest to run.
     */
    private Level getMaidLevel(EntityMaid maid) {
        try {
            return maid.f_19853_; // level field
        } catch (Exception e) {
            TensuraTHLM.LOGGER.error("Failed to get level from maid", e);
            return null;
        }
    }

    @Inject(method = "canHarvest", at = @At("HEAD"), cancellable = true, remap = false)
    private void onCanHarvest(EntityMaid maid, BlockPos cropPos, BlockState cropState,
                             CallbackInfoReturnable<Boolean> cir) {
        // Try to handle Hipokute Grass
        Block block = cropState.m_60734_();
        // The age property is checked first, so reading it below cannot fail. Grass without the
        // property falls through to the pot check and then to the normal logic.
        if (block instanceof HipokuteGrass && cropState.m_61138_(BlockStateProperties.f_61407_)) {
            int age = cropState.m_61143_(BlockStateProperties.f_61407_);
            // Can harvest only when fully grown (age 3)
            cir.setReturnValue(age >= 3);
            return;
        }

        // Handle Hipokute Flower Pot
        if (block instanceof HipokuteFlowerPotBlock || block == TensuraBlocks.POTTED_HIPOKUTE_FLOWER.get()) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "harvest", at = @At("HEAD"), cancellable = true, remap = false)
    private void onHarvest(EntityMaid maid, BlockPos cropPos, BlockState cropState,
                          CallbackInfo ci) {
        Block block = cropState.m_60734_();

        // Try to handle Hipokute Grass
        if (block instanceof HipokuteGrass) {
            Level level = this.getMaidLevel(maid);
            // Returns without calling cancel, so TaskNormalFarm's own harvest still runs for this
            // block.
            if (level == null) return;

            // Reads the age without checking that the property exists, so the state must carry it.
            int age = cropState.m_61143_(BlockStateProperties.f_61407_);

            // Only age 3 yields a flower while keeping the plant, at age 1. Any other age, for
            // example 2, breaks the block with its normal drops and leaves air.
            if (age == 3) {
                // Fully mature - give flower and reset to age 1
                CombinedInvWrapper availableInv = maid.getAvailableInv(false);
                ItemStack flowerStack = new ItemStack(TensuraMaterialItems.HIPOKUTE_FLOWER.get());
                // Returns whatever did not fit; an empty stack means the whole flower was stored.
                ItemStack remainingFlower = ItemHandlerHelper.insertItemStacked(availableInv, flowerStack, false);

                if (!remainingFlower.m_41619_()) {
                    // The overflow is spawned as an item entity at the crop position instead of
                    // being lost.
                    Block.m_49840_(level, cropPos, remainingFlower);
                }

                // Play harvest sound
                level.m_5594_(null, cropPos, SoundEvents.f_12457_,
                    SoundSource.BLOCKS, 1.0F, 0.8F + level.f_46441_.m_188501_() * 0.4F);

                // Reset to age 1
                BlockState newState = cropState.m_61124_(BlockStateProperties.f_61407_, 1);
                // Flag 3 both notifies neighbours and sends the change to clients.
                level.m_7731_(cropPos, newState, 3);
                level.m_220407_(GameEvent.f_157792_, cropPos,
                    GameEvent.Context.m_223719_(maid, newState));
            } else {
                // Not fully mature - just break it like normal crop
                Block.m_49881_(cropState, level, cropPos, null, maid, ItemStack.f_41583_);
                level.m_7731_(cropPos, Blocks.f_50016_.m_49966_(), 3);
                level.m_220407_(GameEvent.f_157794_, cropPos,
                    GameEvent.Context.m_223719_(maid, cropState));
            }

            // Cancelling prevents the original harvest from breaking or replacing the block a
            // second time.
            ci.cancel();
            return;
        }

        // Handle Hipokute Flower Pot - harvest the flower and replace with empty pot
        if (block instanceof HipokuteFlowerPotBlock || block == TensuraBlocks.POTTED_HIPOKUTE_FLOWER.get()) {
            Level level = this.getMaidLevel(maid);
            // As with the grass, a missing level leaves the original harvest to handle the pot.
            if (level == null) return;

            // Give the flower to the maid
            CombinedInvWrapper availableInv = maid.getAvailableInv(false);
            ItemStack flowerStack = new ItemStack(TensuraMaterialItems.HIPOKUTE_FLOWER.get());
            ItemStack remainingFlower = ItemHandlerHelper.insertItemStacked(availableInv, flowerStack, false);

            if (!remainingFlower.m_41619_()) {
                Block.m_49840_(level, cropPos, remainingFlower);
            }

            // Play harvest sound
            level.m_5594_(null, cropPos, SoundEvents.f_11988_, SoundSource.BLOCKS, 1.0F, 1.0F);

            // Replace with empty flower pot
            BlockState emptyPot = Blocks.f_50276_.m_49966_();
            // Puts back the default state of the plain empty flower pot, so the pot is kept and
            // only the flower is taken.
            level.m_7731_(cropPos, emptyPot, 3);
            level.m_220407_(GameEvent.f_157792_, cropPos,
                GameEvent.Context.m_223719_(maid, emptyPot));

            // Skips the original harvest, which would otherwise act on the pot that was just
            // replaced.
            ci.cancel();
        }
    }
}
