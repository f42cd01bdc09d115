/*
 * Injects into EntityRenderDispatcher.render at its first call to CrashReport.getExceptionMessage
 * and, when the config switch is on, cancels render there after logging to stderr. With require =
 * 0, Mixin does not fail if that call site is not found; the injection simply does not apply.
 */
package com.github.dalreria.tensura_smoothcraft.mixin;

import com.github.dalreria.tensura_smoothcraft.config.OptimizationConfig;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Catch and suppress entity rendering crashes
 */
@Mixin(EntityRenderDispatcher.class)
public class RenderThreadProtectionMixin {
    
    @Inject(
        method = "render",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/CrashReport;getExceptionMessage()Ljava/lang/String;",
            ordinal = 0
        ),
        cancellable = true,
        require = 0
    )
    private void suppressRenderCrash(CallbackInfo ci) {
        // With protection off, the handler returns without cancelling, so render carries on from
        // that point unchanged.
        if (!OptimizationConfig.isRenderCrashProtectionEnabled()) return;
        
        System.err.println("[Tensura Smoothcraft] Suppressed entity render crash - continuing game");
        // Because render is hooked with a CallbackInfo, cancelling here returns from render
        // immediately at this point.
        ci.cancel();
    }
}
