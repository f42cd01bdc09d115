/*
 * Lets LonelySkill's canBeSlotted report true for any instance with mastery zero or below,
 * returning before the original check runs; every other instance, including null, is still judged
 * by the original method.
 */
package com.garvelia.tensura_patch.mixin.virtuoso;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(
        targets = "com.github.lucifel.virtuoso.ability.skill.unique.LonelySkill",
        remap = false,
        priority = 3000
)
public abstract class MixinLonelySkillAcquireSlotFix {
    @Inject(
            method = "canBeSlotted(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;)Z",
            at = @At("HEAD"),
            cancellable = true,
            require = 0,
            expect = 0
    )
    private void tensuraPatch$allowDefaultInstanceAcquire(ManasSkillInstance self, CallbackInfoReturnable<Boolean> cir) {
        // A null instance is not decided here; returning without setting a value lets the original
        // canBeSlotted handle it.
        if (self == null) {
            return;
        }

        // For example, mastery 0 or -1 answers true at once, while mastery 3 falls through to
        // LonelySkill's own rule.
        if (self.getMastery() <= 0) {
            cir.setReturnValue(true);
        }
    }
}
