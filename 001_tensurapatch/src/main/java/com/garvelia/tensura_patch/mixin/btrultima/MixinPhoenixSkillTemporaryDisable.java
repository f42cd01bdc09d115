/*
 * Switches off a target skill's behaviour for any skill instance that counts as temporary. It does
 * this by injecting at the head of the target's toggle, tick, cost, press and event hooks. Each
 * injection asks tensuraPatch$isTemporary about the instance it is given. When the answer is true,
 * boolean checks return false, the magicule cost returns 0.0 and void hooks are cancelled before
 * any of their own code runs. Otherwise nothing changes and the target method runs as written.
 */
package com.garvelia.tensura_patch.mixin.btrultima;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "io.github.notbonni.btrultima.main.ultimates_god.PhoenixSkill", remap = false, priority = 3000)
public abstract class MixinPhoenixSkillTemporaryDisable {

    /**
     * An instance is temporary when a removal time is set or it is flagged as a temporary skill.
     * removeTime 200 gives true, and removeTime -1 with the flag clear gives false. A null
     * instance gives false, so the original method still runs. This is the same removeTime that
     * MixinManasSkillInstanceHopeTempRemoveOnDeath sets to 0, so an instance marked there counts
     * as temporary here from then on.
     */
    private static boolean tensuraPatch$isTemporary(ManasSkillInstance instance) {
        return instance != null && (instance.getRemoveTime() != -1 || instance.isTemporarySkill());
    }

    /**
     * Returning false keeps a temporary instance from being toggled; setReturnValue also ends the
     * original method before its own check runs.
     */
    @Inject(method = "canBeToggled(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraft/world/entity/LivingEntity;)Z", at = @At("HEAD"), cancellable = true)
    private void tensuraPatch$disableCanToggle(ManasSkillInstance instance, LivingEntity entity, CallbackInfoReturnable<Boolean> cir) {
        if (tensuraPatch$isTemporary(instance)) {
            cir.setReturnValue(false);
        }
    }

    /**
     * canTick answers false for a temporary instance, and onTick below is cancelled too, so the
     * tick body is blocked whichever of the two a caller relies on.
     */
    @Inject(method = "canTick(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraft/world/entity/LivingEntity;)Z", at = @At("HEAD"), cancellable = true)
    private void tensuraPatch$disableCanTick(ManasSkillInstance instance, LivingEntity entity, CallbackInfoReturnable<Boolean> cir) {
        if (tensuraPatch$isTemporary(instance)) {
            cir.setReturnValue(false);
        }
    }

    /**
     * A temporary instance that still reaches a cost check drains nothing, because 0.0D is
     * returned before the target computes its own value.
     */
    @Inject(method = "magiculeCost(Lnet/minecraft/world/entity/LivingEntity;Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;)D", at = @At("HEAD"), cancellable = true)
    private void tensuraPatch$disableMagiculeCost(LivingEntity entity, ManasSkillInstance instance, CallbackInfoReturnable<Double> cir) {
        if (tensuraPatch$isTemporary(instance)) {
            cir.setReturnValue(0.0D);
        }
    }

    /**
     * Cancelling at HEAD skips the whole toggle-on body; onToggleOff is cancelled the same way, so
     * for a temporary instance neither side of the toggle runs.
     */
    @Inject(method = "onToggleOn(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraft/world/entity/LivingEntity;)V", at = @At("HEAD"), cancellable = true)
    private void tensuraPatch$disableToggleOn(ManasSkillInstance instance, LivingEntity entity, CallbackInfo ci) {
        if (tensuraPatch$isTemporary(instance)) {
            ci.cancel();
        }
    }

    @Inject(method = "onToggleOff(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraft/world/entity/LivingEntity;)V", at = @At("HEAD"), cancellable = true)
    private void tensuraPatch$disableToggleOff(ManasSkillInstance instance, LivingEntity entity, CallbackInfo ci) {
        if (tensuraPatch$isTemporary(instance)) {
            ci.cancel();
        }
    }

    @Inject(method = "onTick(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraft/world/entity/LivingEntity;)V", at = @At("HEAD"), cancellable = true)
    private void tensuraPatch$disableOnTick(ManasSkillInstance instance, LivingEntity entity, CallbackInfo ci) {
        if (tensuraPatch$isTemporary(instance)) {
            ci.cancel();
        }
    }

    @Inject(method = "onPressed(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraft/world/entity/LivingEntity;)V", at = @At("HEAD"), cancellable = true)
    private void tensuraPatch$disableOnPressed(ManasSkillInstance instance, LivingEntity entity, CallbackInfo ci) {
        if (tensuraPatch$isTemporary(instance)) {
            ci.cancel();
        }
    }

    /**
     * Only this skill's handler is cancelled here; the event object passed in is left untouched,
     * so its outcome is decided by whatever other handlers do with it.
     */
    @Inject(
            method = "onDamageEntity(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraftforge/event/entity/living/LivingHurtEvent;)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void tensuraPatch$disableOnDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event, CallbackInfo ci) {
        if (tensuraPatch$isTemporary(instance)) {
            ci.cancel();
        }
    }

    @Inject(
            method = "onBeingDamaged(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraftforge/event/entity/living/LivingAttackEvent;)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void tensuraPatch$disableOnBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event, CallbackInfo ci) {
        if (tensuraPatch$isTemporary(instance)) {
            ci.cancel();
        }
    }

    @Inject(
            method = "onProjectileHit(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraftforge/event/entity/ProjectileImpactEvent;)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void tensuraPatch$disableOnProjectileHit(ManasSkillInstance instance, LivingEntity entity, ProjectileImpactEvent event, CallbackInfo ci) {
        if (tensuraPatch$isTemporary(instance)) {
            ci.cancel();
        }
    }

    @Inject(
            method = "onDeath(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraftforge/event/entity/living/LivingDeathEvent;)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void tensuraPatch$disableOnDeath(ManasSkillInstance instance, LivingDeathEvent event, CallbackInfo ci) {
        if (tensuraPatch$isTemporary(instance)) {
            ci.cancel();
        }
    }

}
