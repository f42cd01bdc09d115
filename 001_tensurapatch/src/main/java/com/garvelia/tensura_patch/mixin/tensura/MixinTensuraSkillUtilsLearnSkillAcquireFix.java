/*
 * Rewrites the skill instance that SkillUtils.learnSkill passes to SkillStorage.learnSkill, in
 * both the skill-based and instance-based overloads. Only instances whose skill has the registry
 * id virtuoso:lonely or virtuoso:pressurizer are changed: a non-negative mastery is set to -1
 * before storage. Every other instance passes through untouched. Because require is 0, either hook
 * is skipped silently if its target is not found.
 */
package com.garvelia.tensura_patch.mixin.tensura;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(value = SkillUtils.class, remap = false, priority = 3000)
public abstract class MixinTensuraSkillUtilsLearnSkillAcquireFix {
    private static final ResourceLocation LONELY_ID = new ResourceLocation("virtuoso", "lonely");
    private static final ResourceLocation PRESSURIZER_ID = new ResourceLocation("virtuoso", "pressurizer");

    /**
     * Changes the instance in place and returns the same object. A null instance, a null skill or
     * a null registry id returns the input unchanged, so learning proceeds as it would without the
     * hook.
     */
    private static ManasSkillInstance tensuraPatch$normalizeAcquireInstance(ManasSkillInstance instance) {
        if (instance == null) {
            return null;
        }
        ManasSkill skill = instance.getSkill();
        if (skill == null) {
            return instance;
        }
        ResourceLocation id = skill.getRegistryName();
        if (id == null) {
            return instance;
        }
        if (!LONELY_ID.equals(id) && !PRESSURIZER_ID.equals(id)) {
            return instance;
        }
        // 这两个技能在交给 learnSkill(..) 前，mastery >= 0 时统一置为 -1。
        if (instance.getMastery() >= 0) {
            // For example, a mastery of 0 or 50 becomes -1, while an already negative value such
            // as -3 is left as is.
            instance.setMastery(-1);
        }
        return instance;
    }

    @ModifyArg(
            method = "learnSkill(Lnet/minecraft/world/entity/LivingEntity;Lcom/github/manasmods/manascore/api/skills/ManasSkill;I)Z",
            at = @At(value = "INVOKE", target = "Lcom/github/manasmods/manascore/api/skills/capability/SkillStorage;learnSkill(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;)Z"),
            index = 0,
            require = 0
    )
    private static ManasSkillInstance tensuraPatch$normalizeAcquireInstanceBySkill(ManasSkillInstance instance) {
        // Both overload hooks delegate to the same helper, so learning by skill and learning by
        // instance are adjusted identically.
        return tensuraPatch$normalizeAcquireInstance(instance);
    }

    @ModifyArg(
            method = "learnSkill(Lnet/minecraft/world/entity/LivingEntity;Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;)Z",
            at = @At(value = "INVOKE", target = "Lcom/github/manasmods/manascore/api/skills/capability/SkillStorage;learnSkill(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;)Z"),
            index = 0,
            require = 0
    )
    private static ManasSkillInstance tensuraPatch$normalizeAcquireInstanceByInstance(ManasSkillInstance instance) {
        return tensuraPatch$normalizeAcquireInstance(instance);
    }
}
