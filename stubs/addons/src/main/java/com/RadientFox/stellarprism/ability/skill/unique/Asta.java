// Stand-in for Stellar Prism: Asta gathers a point of starlight each tick and marks its player's fall at death.
package com.RadientFox.stellarprism.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class Asta extends Skill {
    public Asta() {
        super(SkillType.UNIQUE);
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        tag.putInt("starlight", tag.getInt("starlight") + 1);
    }

    @Override
    public void onDeath(ManasSkillInstance instance, LivingDeathEvent event) {
        Player player = (Player) event.getEntity();
        instance.getOrCreateTag().putString("fallen", player.m_36316_().getName());
    }
}
