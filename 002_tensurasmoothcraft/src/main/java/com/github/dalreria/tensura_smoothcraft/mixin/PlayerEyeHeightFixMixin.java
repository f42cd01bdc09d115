/*
 * Overrides the player's standing eye height for any player whose TensuraPlayerCapability race is
 * non-null. For those players it returns 90% of the f_20378_ value of the given dimensions, prints
 * details to stdout and cancels the original method. Players with a null race fall through to the
 * original calculation.
 */
package com.github.dalreria.tensura_smoothcraft.mixin;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = Player.class, priority = 1500)
public abstract class PlayerEyeHeightFixMixin {

    @Inject(method = "getStandingEyeHeight", at = @At("HEAD"), cancellable = true)
    private void fixEyeHeightToMatchCollisionBox(Pose pose, EntityDimensions dimensions, CallbackInfoReturnable<Float> cir) {
        Player player = (Player) (Object) this;

        Race race = TensuraPlayerCapability.getRace(player);
        if (race != null) {
            // For example, if f_20378_ is 2.0, the returned eye height is 1.8.
            float eyeHeight = dimensions.f_20378_ * 0.9f;

            // These four lines are printed on every call for a player with a race.
            System.out.println("[Tensura Smoothcraft] Eye Height Fix:");
            System.out.println("  Dimensions: " + dimensions.f_20377_ + " x " + dimensions.f_20378_);
            System.out.println("  Eye Height (90% of height): " + eyeHeight);
            System.out.println("  Race: " + race.getClass().getSimpleName());

            // Setting the return value on a cancellable callback skips the rest of
            // getStandingEyeHeight.
            cir.setReturnValue(eyeHeight);
        }
    }
}
