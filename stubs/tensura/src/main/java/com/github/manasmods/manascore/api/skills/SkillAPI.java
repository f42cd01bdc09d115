// Stand-in for ManasCore: the skill registry and each living entity's skill storage.
package com.github.manasmods.manascore.api.skills;

import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.capability.skill.EntitySkillCapabilityStorage;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryObject;

public final class SkillAPI {
    private static final ForgeRegistry<ManasSkill> REGISTRY = new ForgeRegistry<>();
    /**
     * Storages sit in a weak map and are not saved with the entity, unlike ManasCore, which keeps
     * them as an entity capability.
     */
    private static final Map<LivingEntity, EntitySkillCapabilityStorage> STORAGES = new WeakHashMap<>();

    private SkillAPI() {
    }

    public static IForgeRegistry<ManasSkill> getSkillRegistry() {
        return REGISTRY;
    }

    /** Registers a skill made by factory under id, as a mod's deferred register would. */
    public static <T extends ManasSkill> RegistryObject<T> register(ResourceLocation id, Supplier<T> factory) {
        T skill = REGISTRY.register(id, factory.get());
        return RegistryObject.of(() -> skill);
    }

    public static synchronized SkillStorage getSkillsFrom(LivingEntity entity) {
        return STORAGES.computeIfAbsent(entity, EntitySkillCapabilityStorage::new);
    }
}
