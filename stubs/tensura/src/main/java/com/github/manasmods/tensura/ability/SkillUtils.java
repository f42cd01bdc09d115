// Stand-in for Tensura: skill helpers over ManasCore's storage.
package com.github.manasmods.tensura.ability;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class SkillUtils {
    private SkillUtils() {
    }

    public static boolean hasSkill(Entity entity, ManasSkill skill) {
        return skill != null && entity instanceof LivingEntity living && SkillAPI.getSkillsFrom(living).getSkill(skill).isPresent();
    }

    public static ResourceLocation getSkillId(ManasSkill skill) {
        return skill.getRegistryName();
    }

    /** Learns a new instance of the skill at the given mastery. */
    public static boolean learnSkill(LivingEntity entity, ManasSkill skill, int mastery) {
        ManasSkillInstance instance = skill.createDefaultInstance();
        instance.setMastery(mastery);
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        return storage.learnSkill(instance);
    }

    public static boolean learnSkill(LivingEntity entity, ManasSkillInstance instance) {
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        return storage.learnSkill(instance);
    }
}
