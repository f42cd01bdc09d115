// Stand-in for ManasCore: the mod, which hands entity ticks and living events to each learned skill instance; each
// entity tick also counts the instances' cooldowns and temporary remove times down and forgets an expired one.
package com.github.manasmods.manascore;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import java.util.Collection;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Only tick, attack, damage, targeting, death and respawn events reach skills here; unlike
 * ManasCore, hurt and projectile-impact events are not passed on, so onDamageEntity, onTouchEntity
 * and onProjectileHit never fire.
 */
@Mod("manascore")
public class ManasCore {
    public ManasCore() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    private static Collection<ManasSkillInstance> skills(LivingEntity entity) {
        return SkillAPI.getSkillsFrom(entity).getLearnedSkills();
    }

    @SubscribeEvent
    public void onTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        for (ManasSkillInstance instance : skills(entity)) {
            instance.onTick(entity);
            if (instance.getCoolDown() > 0) {
                instance.setCoolDown(instance.getCoolDown() - 1);
            }
            if (instance.isTemporarySkill()) {
                if (instance.getRemoveTime() > 0) {
                    instance.setRemoveTime(instance.getRemoveTime() - 1);
                }
                if (instance.getRemoveTime() == 0) {
                    SkillAPI.getSkillsFrom(entity).forgetSkill(instance.getSkill());
                }
            }
        }
    }

    @SubscribeEvent
    public void onAttacked(LivingAttackEvent event) {
        skills(event.getEntity()).forEach(i -> i.onBeingDamaged(event));
    }

    @SubscribeEvent
    public void onDamaged(LivingDamageEvent event) {
        skills(event.getEntity()).forEach(i -> i.onTakenDamage(event));
    }

    @SubscribeEvent
    public void onTargeted(LivingChangeTargetEvent event) {
        if (event.getNewTarget() != null) {
            skills(event.getNewTarget()).forEach(i -> i.onBeingTargeted(event.getNewTarget(), event));
        }
    }

    @SubscribeEvent
    public void onDeath(LivingDeathEvent event) {
        skills(event.getEntity()).forEach(i -> i.onDeath(event));
    }

    @SubscribeEvent
    public void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        skills(event.getEntity()).forEach(i -> i.onRespawn(event));
    }
}
