// Stand-in for Tensura: a skill with its type; a learned skill may be put in one of the player's ability slots.
package com.github.manasmods.tensura.ability.skill;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.TensuraSkill;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

public class Skill extends TensuraSkill {
    public enum SkillType {
        COMMON, EXTRA, UNIQUE, ULTIMATE
    }

    private static final Map<Player, Set<Skill>> SLOTS = new WeakHashMap<>();
    private final SkillType type;

    public Skill(SkillType type) {
        this.type = type;
    }

    public SkillType getType() {
        return type;
    }

    /** A learned skill goes in a slot once learning is done: mastery 0 or more. */
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return instance.getMastery() >= 0;
    }

    /** Puts this skill in one of the player's slots if the player's instance of it may be slotted. */
    public boolean addToSlot(Player player) {
        ManasSkillInstance instance = SkillAPI.getSkillsFrom(player).getSkill(this).orElse(null);
        if (instance == null || !canBeSlotted(instance)) {
            return false;
        }
        synchronized (SLOTS) {
            return SLOTS.computeIfAbsent(player, p -> new HashSet<>()).add(this);
        }
    }

    public boolean isInSlot(Player player) {
        synchronized (SLOTS) {
            return SLOTS.getOrDefault(player, Set.of()).contains(this);
        }
    }
}
