// Stand-in for ManasCore: an entity's skill storage, keyed by skill id.
package com.github.manasmods.manascore.capability.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;

public class EntitySkillCapabilityStorage implements SkillStorage {
    private final LivingEntity owner;
    private HashMap<ResourceLocation, ManasSkillInstance> skillInstances = new HashMap<>();

    public EntitySkillCapabilityStorage(LivingEntity owner) {
        this.owner = owner;
    }

    /** A copy, so a hook may learn skills while ManasCore walks the list. */
    @Override
    public Collection<ManasSkillInstance> getLearnedSkills() {
        return List.copyOf(skillInstances.values());
    }

    @Override
    public Optional<ManasSkillInstance> getSkill(ManasSkill skill) {
        return Optional.ofNullable(skillInstances.get(skill.getRegistryName()));
    }

    /** The skill's onLearnSkill runs, then UnlockSkillEvent is posted; either may refuse the skill. */
    @Override
    public boolean learnSkill(ManasSkillInstance instance) {
        ResourceLocation id = instance.getSkillId();
        if (skillInstances.containsKey(id)) {
            return false;
        }
        UnlockSkillEvent event = new UnlockSkillEvent(owner);
        instance.getSkill().onLearnSkill(instance, owner, event);
        if (event.isCanceled() || MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        skillInstances.put(id, instance);
        return true;
    }

    @Override
    public void forgetSkill(ManasSkill skill) {
        skillInstances.remove(skill.getRegistryName());
    }

    /** No client here to send to. */
    @Override
    public void syncChanges() {
    }

    @Override
    public void syncPlayer(Player player) {
    }
}
