/*
 * Before a skill capability storage learns a skill, this forces the mastery of the two skills
 * named by LONELY_ID and PRESSURIZER_ID to -1 whenever it is zero or above. learnSkill then
 * continues with the changed instance.
 */
package com.garvelia.tensura_patch.mixin.manascore;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(
        targets = "com.github.manasmods.manascore.capability.skill.EntitySkillCapabilityStorage",
        remap = false,
        priority = 3000
)
public abstract class MixinEntitySkillCapabilityStorageVirtuosoAcquireFix {

    private static final ResourceLocation LONELY_ID = new ResourceLocation("virtuoso", "lonely");
    private static final ResourceLocation PRESSURIZER_ID = new ResourceLocation("virtuoso", "pressurizer");

    /**
     * With require = 0 and expect = 0, loading goes on even if learnSkill is not found. The
     * injection is not cancellable, so it only edits the instance and never alters the method's
     * result.
     */
    @Inject(
            method = "learnSkill(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;)Z",
            at = @At("HEAD"),
            require = 0,
            expect = 0
    )
    private void tensuraPatch$fixVirtuosoLonelyAndPressurizerAcquire(ManasSkillInstance instance, CallbackInfoReturnable<Boolean> cir) {
        if (instance == null || instance.getSkill() == null) {
            return;
        }

        ResourceLocation skillId = instance.getSkill().getRegistryName();
        if (skillId == null) {
            return;
        }

        boolean needFix = LONELY_ID.equals(skillId) || PRESSURIZER_ID.equals(skillId);
        if (!needFix) {
            return;
        }

        // Negative masteries are left alone: 0 or 50 becomes -1, while -3 stays -3.
        if (instance.getMastery() >= 0) {
            instance.setMastery(-1);
        }
    }
}
