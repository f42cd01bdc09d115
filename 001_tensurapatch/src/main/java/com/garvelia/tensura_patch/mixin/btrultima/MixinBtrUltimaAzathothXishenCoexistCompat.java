/*
 * Redirects one hasSkill call inside AzathothSkill.onLearnSkill so that the caller sees false
 * whenever the skill asked about has the id btrultima:xishen. Every other skill passes through to
 * SkillUtils.hasSkill unchanged. @Pseudo and require = 0 let the mixin load without failing when
 * the target class or call site is not found, and priority 2000 sets its order among mixins on the
 * same class.
 */
package com.garvelia.tensura_patch.mixin.btrultima;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.tensura.ability.SkillUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Pseudo
@Mixin(targets = "io.github.notbonni.btrultima.main.ultimates_god.AzathothSkill", remap = false, priority = 2000)
public abstract class MixinBtrUltimaAzathothXishenCoexistCompat {

    /**
     * Compared against SkillUtils.getSkillId, so it must match the registry id btrultima:xishen
     * exactly.
     */
    private static final ResourceLocation XISHEN_ID = new ResourceLocation("btrultima", "xishen");

    @Redirect(
            method = "onLearnSkill(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraft/world/entity/LivingEntity;Lcom/github/manasmods/manascore/api/skills/event/UnlockSkillEvent;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/github/manasmods/tensura/ability/SkillUtils;hasSkill(Lnet/minecraft/world/entity/Entity;Lcom/github/manasmods/manascore/api/skills/ManasSkill;)Z"
            ),
            require = 0
    )
    private boolean tensuraPatch$allowAzathothWithXishen(Entity entity, ManasSkill skill) {
        try {
            // A null skill skips the id lookup and goes straight to the original call.
            if (skill != null && XISHEN_ID.equals(SkillUtils.getSkillId(skill))) {
                return false;
            }
        } catch (Throwable ignored) {
            // Keep fallback behavior if API is unavailable in this runtime.
        }
        // Also reached when the id lookup throws, so a failure loses only the Xishen exception and
        // keeps the original check.
        return SkillUtils.hasSkill(entity, skill);
    }
}
