// Stand-in for Virtuoso: Lonely.
package com.github.lucifel.virtuoso.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;

public class LonelySkill extends Skill {
    public LonelySkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return instance.getMastery() >= 0;
    }
}
