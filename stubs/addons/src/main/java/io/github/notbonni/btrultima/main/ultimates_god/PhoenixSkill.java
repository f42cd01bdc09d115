// Stand-in for BtrUltima: Phoenix; its flames heal, turn fire and projectiles away, and it rises again at death.
package io.github.notbonni.btrultima.main.ultimates_god;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class PhoenixSkill extends Skill {
    public PhoenixSkill() {
        super(SkillType.ULTIMATE);
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 1000.0D;
    }

    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        instance.getOrCreateTag().putBoolean("flames", true);
    }

    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        instance.getOrCreateTag().putBoolean("flames", false);
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        entity.m_21153_(entity.getHealth() + 1.0F);
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        entity.m_21153_(entity.m_21233_());
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        event.setAmount(event.getAmount() * 1.5F);
    }

    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        if ("inFire".equals(event.getSource().getMsgId())) {
            event.setCanceled(true);
        }
    }

    @Override
    public void onProjectileHit(ManasSkillInstance instance, LivingEntity entity, ProjectileImpactEvent event) {
        event.setCanceled(true);
    }

    @Override
    public void onDeath(ManasSkillInstance instance, LivingDeathEvent event) {
        event.setCanceled(true);
        event.getEntity().m_21153_(event.getEntity().m_21233_());
    }
}
