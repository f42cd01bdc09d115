/*
 * Runs at the start of AzraelSkill.onDeath and cancels the whole original handler while the
 * skill's static virtue flag is set and timesVirtue is above zero. Null or already-canceled
 * events, and events without an entity, return early and let the original handler run as usual.
 * Because virtue and timesVirtue are static shadows, this state is shared by every AzraelSkill
 * instance rather than held per entity.
 */
package com.garvelia.tensura_patch.mixin.btrultima;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "io.github.notbonni.btrultima.main.ultimates.AzraelSkill", remap = false)
public abstract class MixinBtrUltimaAzraelOnDeathCompat {

    @Shadow
    private static boolean virtue;

    @Shadow
    private static int timesVirtue;

    @Inject(method = "onDeath(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraftforge/event/entity/living/LivingDeathEvent;)V", at = @At("HEAD"), cancellable = true)
    private void tensuraPatch$avoidLateDeathCancel(ManasSkillInstance instance, LivingDeathEvent event, CallbackInfo ci) {
        // Returning without cancel lets the original onDeath run for these cases.
        if (event == null || event.isCanceled()) {
            return;
        }

        LivingEntity entity = event.getEntity();
        if (entity == null) {
            return;
        }

        // Skip the original handler while virtue is active with charges left.
        if (virtue && timesVirtue > 0) {
            // Example: with virtue true and timesVirtue 2 the handler is skipped, while at
            // timesVirtue 0 it runs. Neither field is changed here.
            ci.cancel();
        }
    }
}
