// Stand-in for Tensura: the base of Tensura's abilities, which cost magicule to use.
package com.github.manasmods.tensura.ability;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import net.minecraft.world.entity.LivingEntity;

public class TensuraSkill extends ManasSkill {
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 0.0D;
    }
}
