// Stand-in for ManasCore: a learned skill (mastery, remove time, cooldown, tag); each hook calls its skill's hook.
package com.github.manasmods.manascore.api.skills;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ManasSkillInstance implements Cloneable {
    private final ManasSkill skill;
    private int mastery;
    /** -1 for a permanent skill; 0 or more for a temporary one. */
    private int removeTime = -1;
    private int coolDown;
    private CompoundTag tag;

    public ManasSkillInstance(ManasSkill skill) {
        this.skill = skill;
    }

    public ManasSkill getSkill() {
        return skill;
    }

    public ResourceLocation getSkillId() {
        return skill.getRegistryName();
    }

    public int getMastery() {
        return mastery;
    }

    public void setMastery(int mastery) {
        this.mastery = mastery;
    }

    public int getRemoveTime() {
        return removeTime;
    }

    public void setRemoveTime(int removeTime) {
        this.removeTime = removeTime;
    }

    public boolean isTemporarySkill() {
        return removeTime >= 0;
    }

    public int getCoolDown() {
        return coolDown;
    }

    public void setCoolDown(int coolDown) {
        this.coolDown = coolDown;
    }

    /** The instance's own data, or null while it has none. */
    public CompoundTag getTag() {
        return tag;
    }

    public CompoundTag getOrCreateTag() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    /** Nothing is sent to clients here, so nothing is marked. */
    public void markDirty() {
    }

    @Override
    public ManasSkillInstance clone() {
        try {
            ManasSkillInstance copy = (ManasSkillInstance) super.clone();
            copy.tag = tag == null ? null : tag.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public void onTick(LivingEntity entity) {
        skill.onTick(this, entity);
    }

    public void onPressed(LivingEntity entity) {
        skill.onPressed(this, entity);
    }

    public boolean onHeld(LivingEntity entity, int heldTicks) {
        return skill.onHeld(this, entity, heldTicks);
    }

    public void onRelease(LivingEntity entity, int heldTicks) {
        skill.onRelease(this, entity, heldTicks);
    }

    public void onScroll(LivingEntity entity, double delta) {
        skill.onScroll(this, entity, delta);
    }

    public void onRightClickBlock(LivingEntity entity, BlockHitResult hit) {
        skill.onRightClickBlock(this, entity, hit);
    }

    public void onBeingTargeted(LivingEntity entity, LivingChangeTargetEvent event) {
        skill.onBeingTargeted(this, entity, event);
    }

    public void onBeingDamaged(LivingAttackEvent event) {
        skill.onBeingDamaged(this, event);
    }

    public void onDamageEntity(LivingEntity entity, LivingHurtEvent event) {
        skill.onDamageEntity(this, entity, event);
    }

    public void onTouchEntity(LivingEntity entity, LivingHurtEvent event) {
        skill.onTouchEntity(this, entity, event);
    }

    public void onTakenDamage(LivingDamageEvent event) {
        skill.onTakenDamage(this, event);
    }

    public void onProjectileHit(LivingEntity entity, ProjectileImpactEvent event) {
        skill.onProjectileHit(this, entity, event);
    }

    public void onDeath(LivingDeathEvent event) {
        skill.onDeath(this, event);
    }

    public void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        skill.onRespawn(this, event);
    }
}
