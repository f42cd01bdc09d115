// Stand-in for Virtuoso: Pressurizer.
package com.github.lucifel.virtuoso.ability.skill.extra;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;

public class PressurizerSkill extends Skill {
    public PressurizerSkill() {
        super(SkillType.EXTRA);
    }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return instance.getMastery() >= 0;
    }
}
