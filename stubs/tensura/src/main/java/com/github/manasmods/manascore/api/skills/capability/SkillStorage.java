// Stand-in for ManasCore: the skills an entity has learned.
package com.github.manasmods.manascore.api.skills.capability;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import java.util.Collection;
import java.util.Optional;

import net.minecraft.world.entity.player.Player;

public interface SkillStorage {
    Collection<ManasSkillInstance> getLearnedSkills();

    Optional<ManasSkillInstance> getSkill(ManasSkill skill);

    /** Learns the instance unless its skill is already learned or the unlock is cancelled. */
    boolean learnSkill(ManasSkillInstance instance);

    void forgetSkill(ManasSkill skill);

    /** Sends the changed instances to the entity's watchers. */
    void syncChanges();

    /** Sends every instance to the player. */
    void syncPlayer(Player player);
}
