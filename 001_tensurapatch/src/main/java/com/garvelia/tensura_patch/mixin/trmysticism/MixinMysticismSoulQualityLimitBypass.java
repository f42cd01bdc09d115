/*
 * Makes every getSoulQuality call on the Mysticism player capability return the largest int value
 * instead of the stored quality; with @Pseudo and require = 0, a missing target class or method is
 * passed over rather than failing.
 */
package com.garvelia.tensura_patch.mixin.trmysticism;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 移除素质上限。
 */
@Pseudo
@Mixin(
        targets = "io.github.Memoires.trmysticism.capability.race.MysticismPlayerCapability",
        remap = false
)
public abstract class MixinMysticismSoulQualityLimitBypass {

    @Inject(
            method = "getSoulQuality()I",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private void tensuraPatch$removeSoulQualityLimit(CallbackInfoReturnable<Integer> cir) {
        // Setting a return value on this cancellable HEAD callback ends the method at once, so the
        // original body never runs and callers always see 2147483647.
        cir.setReturnValue(Integer.MAX_VALUE);
    }
}
