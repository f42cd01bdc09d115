/*
 * Runs at the start of DeathAngelSkill.onDeath and cancels the original handler while the skill's
 * static virtue flag is set and timesVirtue is positive. An event that is null or already
 * canceled, or that has no entity, returns early, and the original handler runs normally. The
 * shadowed fields are static, so every DeathAngelSkill instance shares one flag and one counter.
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

@Mixin(targets = "io.github.notbonni.btrultima.main.uniques.DeathAngelSkill", remap = false)
public abstract class MixinBtrUltimaDeathAngelOnDeathCompat {

    @Shadow
    private static boolean virtue;

    @Shadow
    private static int timesVirtue;

    @Inject(method = "onDeath(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraftforge/event/entity/living/LivingDeathEvent;)V", at = @At("HEAD"), cancellable = true)
    private void tensuraPatch$avoidLateDeathCancel(ManasSkillInstance instance, LivingDeathEvent event, CallbackInfo ci) {
        // An early return without cancel leaves the original onDeath to handle these events.
        if (event == null || event.isCanceled()) {
            return;
        }

        LivingEntity entity = event.getEntity();
        if (entity == null) {
            return;
        }

        // Skip the original handler while virtue is active with charges left.
        if (virtue && timesVirtue > 0) {
            // Example: virtue true with timesVirtue 1 cancels, and virtue false with any count
            // does not. This mixin only reads the two fields.
            ci.cancel();
        }
    }
}
