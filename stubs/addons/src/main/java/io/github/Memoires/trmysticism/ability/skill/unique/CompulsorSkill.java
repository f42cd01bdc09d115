// Stand-in for TR Mysticism: Compulsor.
package io.github.Memoires.trmysticism.ability.skill.unique;

import com.github.manasmods.tensura.ability.skill.Skill;

public class CompulsorSkill extends Skill {
    public CompulsorSkill() {
        super(SkillType.UNIQUE);
    }
}
