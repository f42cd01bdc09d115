/*
 * Exposes the skillInstances map of EntitySkillCapabilityStorage, keyed by skill id, through a
 * generated getter, so other patch code can reach an entity's stored skill instances directly.
 */
package com.garvelia.tensura_patch.mixin.manascore;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.capability.skill.EntitySkillCapabilityStorage;

import java.util.HashMap;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = EntitySkillCapabilityStorage.class, remap = false)
public interface AccessorEntitySkillCapabilityStorage {

    @Accessor("skillInstances")
    HashMap<ResourceLocation, ManasSkillInstance> tensuraPatch$getSkillInstances();

}
