/*
 * Replaces the getRandomFlower method of the BtrUltima beauty-field effect with a version that
 * picks a flower block state for a player. It reads the player's RaphaelName capability
 * defensively, returns one fixed block when the name is "Frieren", and otherwise picks one entry
 * from a fixed array of twelve blocks. Because it sets a return value at HEAD, the original method
 * body never runs.
 */
package com.garvelia.tensura_patch.mixin.btrultima;

import io.github.notbonni.btrultima.capability.RaphaelName;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "io.github.notbonni.btrultima.mob_effect.BeautyFieldEffect", remap = false)
public abstract class MixinBeautyFieldEffect {

    @Inject(method = "getRandomFlower", at = @At("HEAD"), cancellable = true)
    private void tensuraPatch$fixNullNameInLazyOptionalMap(RandomSource random, Player player, CallbackInfoReturnable<BlockState> cir) {
        String raphaelName = null;
        try {
            // orElse(null), the null check and the catch together mean that a missing capability,
            // a missing name or any lookup error all leave raphaelName null and fall through to
            // the random pick.
            RaphaelName cap = (RaphaelName) RaphaelName.getFrom(player).orElse(null);
            if (cap != null) {
                raphaelName = cap.getName();
            }
        } catch (Throwable ignored) {
            // Keep fallback behaviour even if name lookup fails.
        }

        // The literal comes first, so a null name simply compares false.
        if ("Frieren".equals(raphaelName)) {
            cir.setReturnValue(Blocks.f_50111_.m_49966_());
            return;
        }

        Block[] flowers = new Block[]{
                Blocks.f_50112_,
                Blocks.f_50113_,
                Blocks.f_50111_,
                Blocks.f_50114_,
                Blocks.f_50115_,
                Blocks.f_50116_,
                Blocks.f_50117_,
                Blocks.f_50118_,
                Blocks.f_50119_,
                Blocks.f_50120_,
                Blocks.f_50121_,
                Blocks.f_50071_
        };
        // The index comes from the random source with flowers.length as its argument, so changing
        // the array size changes the bound with it.
        cir.setReturnValue(flowers[random.m_188503_(flowers.length)].m_49966_());
    }
}
