/*
 * Keeps skills whose classes sit under STELLARPRISM_PREFIX from running their hooks for any entity
 * that is not a player. Each @Redirect replaces the single call that one of ManasSkillInstance's
 * hook methods makes into the matching ManasSkill method. The replacement asks shouldSkipForEntity
 * and then either returns early or forwards the call with the same arguments. Hooks that take an
 * entity use it directly, while the event-only hooks read the entity from the event. Skills from
 * other packages are always forwarded, so for them behaviour is unchanged.
 */
package com.garvelia.tensura_patch.mixin.manascore;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * The onDeath redirect here and the HEAD injection in MixinManasSkillInstanceHopeTempRemoveOnDeath
 * target different points of the same method. As a result, the remove-time mark is set before the
 * guarded skill call is reached.
 */
@Mixin(value = ManasSkillInstance.class, remap = false)
public abstract class MixinManasSkillInstanceStellarPrismGuard {

    /**
     * The match is on the skill's runtime class name, so any class in that package is caught. A
     * class outside it is not caught, even if it extends a matching class.
     */
    private static final String STELLARPRISM_PREFIX = "com.RadientFox.stellarprism.";
    private static boolean isStellarPrism(ManasSkill skill) {
        return skill != null && skill.getClass().getName().startsWith(STELLARPRISM_PREFIX);
    }

    /**
     * Skips only when both parts hold: a matching skill and an entity that is not a Player. A
     * matching skill on a zombie gives true, the same skill on a player gives false, and a
     * non-matching skill gives false for any entity. A null entity is not an instance of Player,
     * so a matching skill with a null entity is skipped too.
     */
    private static boolean shouldSkipForEntity(ManasSkill skill, LivingEntity entity) {
        if (!isStellarPrism(skill)) {
            return false;
        }
        return !(entity instanceof Player);
    }

    private static void logSkip(ManasSkill skill, String hook, LivingEntity entity) {

    }

    /**
     * Replaces the call to ManasSkill.onTick inside the instance's onTick. Mixin passes the call's
     * receiver first and then its arguments. Returning without calling the skill drops that tick
     * for non-player holders.
     */
    @Redirect(
            method = "onTick(Lnet/minecraft/world/entity/LivingEntity;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/github/manasmods/manascore/api/skills/ManasSkill;onTick(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraft/world/entity/LivingEntity;)V"
            )
    )
    private void tensuraPatch$guardOnTick(ManasSkill skill, ManasSkillInstance instance, LivingEntity entity) {
        if (shouldSkipForEntity(skill, entity)) {
            logSkip(skill, "onTick", entity);
            return;
        }
        skill.onTick(instance, entity);
    }

    /**
     * Only the skill call is removed; the instance's own onPressed body around it still runs for
     * every holder.
     */
    @Redirect(
            method = "onPressed(Lnet/minecraft/world/entity/LivingEntity;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/github/manasmods/manascore/api/skills/ManasSkill;onPressed(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraft/world/entity/LivingEntity;)V"
            )
    )
    private void tensuraPatch$guardOnPressed(ManasSkill skill, ManasSkillInstance instance, LivingEntity entity) {
        if (shouldSkipForEntity(skill, entity)) {
            logSkip(skill, "onPressed", entity);
            return;
        }
        skill.onPressed(instance, entity);
    }

    /**
     * onHeld returns a boolean to the instance, so a skipped call must still supply one. It
     * answers false for non-player holders and forwards the skill's own result for everyone else.
     */
    @Redirect(
            method = "onHeld(Lnet/minecraft/world/entity/LivingEntity;I)Z",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/github/manasmods/manascore/api/skills/ManasSkill;onHeld(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraft/world/entity/LivingEntity;I)Z"
            )
    )
    private boolean tensuraPatch$guardOnHeld(ManasSkill skill, ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        if (shouldSkipForEntity(skill, entity)) {
            logSkip(skill, "onHeld", entity);
            return false;
        }
        return skill.onHeld(instance, entity, heldTicks);
    }

    /**
     * onRelease gets heldTicks like onHeld but returns nothing, so a skip simply returns.
     */
    @Redirect(
            method = "onRelease(Lnet/minecraft/world/entity/LivingEntity;I)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/github/manasmods/manascore/api/skills/ManasSkill;onRelease(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraft/world/entity/LivingEntity;I)V"
            )
    )
    private void tensuraPatch$guardOnRelease(ManasSkill skill, ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        if (shouldSkipForEntity(skill, entity)) {
            logSkip(skill, "onRelease", entity);
            return;
        }
        skill.onRelease(instance, entity, heldTicks);
    }

    /**
     * The scroll amount here, and the hit result, target event and damage events in the redirects
     * that follow, are forwarded unchanged; the guard looks only at the skill and the entity.
     */
    @Redirect(
            method = "onScroll(Lnet/minecraft/world/entity/LivingEntity;D)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/github/manasmods/manascore/api/skills/ManasSkill;onScroll(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraft/world/entity/LivingEntity;D)V"
            )
    )
    private void tensuraPatch$guardOnScroll(ManasSkill skill, ManasSkillInstance instance, LivingEntity entity, double amount) {
        if (shouldSkipForEntity(skill, entity)) {
            logSkip(skill, "onScroll", entity);
            return;
        }
        skill.onScroll(instance, entity, amount);
    }

    @Redirect(
            method = "onRightClickBlock(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/phys/BlockHitResult;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/github/manasmods/manascore/api/skills/ManasSkill;onRightClickBlock(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/phys/BlockHitResult;)V"
            )
    )
    private void tensuraPatch$guardOnRightClickBlock(ManasSkill skill, ManasSkillInstance instance, LivingEntity entity, BlockHitResult hit) {
        if (shouldSkipForEntity(skill, entity)) {
            logSkip(skill, "onRightClickBlock", entity);
            return;
        }
        skill.onRightClickBlock(instance, entity, hit);
    }

    @Redirect(
            method = "onBeingTargeted(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraftforge/event/entity/living/LivingChangeTargetEvent;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/github/manasmods/manascore/api/skills/ManasSkill;onBeingTargeted(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraftforge/event/entity/living/LivingChangeTargetEvent;)V"
            )
    )
    private void tensuraPatch$guardOnBeingTargeted(ManasSkill skill, ManasSkillInstance instance, LivingEntity entity, LivingChangeTargetEvent event) {
        if (shouldSkipForEntity(skill, entity)) {
            logSkip(skill, "onBeingTargeted", entity);
            return;
        }
        skill.onBeingTargeted(instance, entity, event);
    }

    @Redirect(
            method = "onBeingDamaged(Lnet/minecraftforge/event/entity/living/LivingAttackEvent;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/github/manasmods/manascore/api/skills/ManasSkill;onBeingDamaged(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraftforge/event/entity/living/LivingAttackEvent;)V"
            )
    )
    private void tensuraPatch$guardOnBeingDamaged(ManasSkill skill, ManasSkillInstance instance, LivingAttackEvent event) {
        // onBeingDamaged has no entity parameter, so the guard reads it from the event. A null
        // event yields a null entity, which skips a matching skill but still forwards other skills
        // with the null event.
        LivingEntity entity = event == null ? null : event.getEntity();
        if (shouldSkipForEntity(skill, entity)) {
            logSkip(skill, "onBeingDamaged", entity);
            return;
        }
        skill.onBeingDamaged(instance, event);
    }

    @Redirect(
            method = "onDamageEntity(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraftforge/event/entity/living/LivingHurtEvent;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/github/manasmods/manascore/api/skills/ManasSkill;onDamageEntity(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraftforge/event/entity/living/LivingHurtEvent;)V"
            )
    )
    private void tensuraPatch$guardOnDamageEntity(ManasSkill skill, ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        if (shouldSkipForEntity(skill, entity)) {
            logSkip(skill, "onDamageEntity", entity);
            return;
        }
        skill.onDamageEntity(instance, entity, event);
    }

    @Redirect(
            method = "onTouchEntity(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraftforge/event/entity/living/LivingHurtEvent;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/github/manasmods/manascore/api/skills/ManasSkill;onTouchEntity(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraftforge/event/entity/living/LivingHurtEvent;)V"
            )
    )
    private void tensuraPatch$guardOnTouchEntity(ManasSkill skill, ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        // The check uses the entity argument passed to the hook, not any entity carried by the
        // LivingHurtEvent.
        if (shouldSkipForEntity(skill, entity)) {
            logSkip(skill, "onTouchEntity", entity);
            return;
        }
        skill.onTouchEntity(instance, entity, event);
    }

    @Redirect(
            method = "onTakenDamage(Lnet/minecraftforge/event/entity/living/LivingDamageEvent;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/github/manasmods/manascore/api/skills/ManasSkill;onTakenDamage(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraftforge/event/entity/living/LivingDamageEvent;)V"
            )
    )
    private void tensuraPatch$guardOnTakenDamage(ManasSkill skill, ManasSkillInstance instance, LivingDamageEvent event) {
        // As with onBeingDamaged, the entity checked is the one held by the LivingDamageEvent.
        LivingEntity entity = event == null ? null : event.getEntity();
        if (shouldSkipForEntity(skill, entity)) {
            logSkip(skill, "onTakenDamage", entity);
            return;
        }
        skill.onTakenDamage(instance, event);
    }

    @Redirect(
            method = "onProjectileHit(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraftforge/event/entity/ProjectileImpactEvent;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/github/manasmods/manascore/api/skills/ManasSkill;onProjectileHit(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraftforge/event/entity/ProjectileImpactEvent;)V"
            )
    )
    private void tensuraPatch$guardOnProjectileHit(ManasSkill skill, ManasSkillInstance instance, LivingEntity entity, ProjectileImpactEvent event) {
        // A skipped projectile hook leaves the ProjectileImpactEvent as it is; only the skill's
        // own reaction is left out.
        if (shouldSkipForEntity(skill, entity)) {
            logSkip(skill, "onProjectileHit", entity);
            return;
        }
        skill.onProjectileHit(instance, entity, event);
    }

    @Redirect(
            method = "onDeath(Lnet/minecraftforge/event/entity/living/LivingDeathEvent;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/github/manasmods/manascore/api/skills/ManasSkill;onDeath(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraftforge/event/entity/living/LivingDeathEvent;)V"
            )
    )
    private void tensuraPatch$guardOnDeath(ManasSkill skill, ManasSkillInstance instance, LivingDeathEvent event) {
        // On death the event's entity decides: a non-player holder's matching skill never sees its
        // death hook, while a player's does.
        LivingEntity entity = event == null ? null : event.getEntity();
        if (shouldSkipForEntity(skill, entity)) {
            logSkip(skill, "onDeath", entity);
            return;
        }
        skill.onDeath(instance, event);
    }

    @Redirect(
            method = "onRespawn(Lnet/minecraftforge/event/entity/player/PlayerEvent$PlayerRespawnEvent;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/github/manasmods/manascore/api/skills/ManasSkill;onRespawn(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraftforge/event/entity/player/PlayerEvent$PlayerRespawnEvent;)V"
            )
    )
    private void tensuraPatch$guardOnRespawn(ManasSkill skill, ManasSkillInstance instance, PlayerEvent.PlayerRespawnEvent event) {
        // The respawn event's entity is a Player, so shouldSkipForEntity returns false and the
        // call is forwarded. Only a null event gives a null entity, and with it a skip for
        // matching skills.
        LivingEntity entity = event == null ? null : event.getEntity();
        if (shouldSkipForEntity(skill, entity)) {
            logSkip(skill, "onRespawn", entity);
            return;
        }
        skill.onRespawn(instance, event);
    }
}
