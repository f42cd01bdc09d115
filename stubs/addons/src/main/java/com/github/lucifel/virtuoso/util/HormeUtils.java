// Stand-in for Virtuoso: the skills Horme and its kin offer to optimise, those the entity has not learned yet.
package com.github.lucifel.virtuoso.util;

import com.github.lucifel.virtuoso.registry.skill.VExtraSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class HormeUtils {
    private HormeUtils() {
    }

    public static List<ManasSkill> HormeList(LivingEntity entity, ManasSkillInstance instance) {
        return unlearned(entity, VExtraSkills.CONCENTRATOR.get());
    }

    public static List<ManasSkill> HandlerList(Player player, ManasSkillInstance instance) {
        return unlearned(player, VExtraSkills.CONCENTRATOR.get());
    }

    public static List<ManasSkill> SuibhneList(Player player, ManasSkillInstance instance) {
        return unlearned(player, VExtraSkills.CONCENTRATOR.get());
    }

    public static List<ManasSkill> ThinkerList(Player player, ManasSkillInstance instance) {
        return unlearned(player, VExtraSkills.CONCENTRATOR.get());
    }

    private static List<ManasSkill> unlearned(LivingEntity entity, ManasSkill... skills) {
        List<ManasSkill> list = new ArrayList<>();
        for (ManasSkill skill : skills) {
            if (!SkillUtils.hasSkill(entity, skill)) {
                list.add(skill);
            }
        }
        return list;
    }
}
