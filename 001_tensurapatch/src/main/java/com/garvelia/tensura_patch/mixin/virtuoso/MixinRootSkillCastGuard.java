/*
 * Restricts RootSkill to skills that are Tensura Skill objects. Three predicate lambdas, one used
 * in onLearnSkill and two in onPressed, are made to answer false for a null instance or one whose
 * getSkill is not a Skill. Instances that pass fall through to the original predicate, so these
 * hooks only ever narrow its result. Separately, the registry collection that onLearnSkill reads
 * via getValues is swapped for a list holding only Skill entries.
 */
package com.garvelia.tensura_patch.mixin.virtuoso;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;

import java.util.ArrayList;
import java.util.Collection;

import net.minecraftforge.registries.IForgeRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(
        targets = "com.github.lucifel.virtuoso.ability.skill.unique.RootSkill",
        remap = false,
        priority = 2000
)
public abstract class MixinRootSkillCastGuard {

    /**
     * At HEAD of the onLearnSkill filter lambda; a return value set here stops the lambda, while
     * returning without one runs its own test.
     */
    @Inject(
            method = "lambda$onLearnSkill$0(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;)Z",
            at = @At("HEAD"),
            cancellable = true,
            require = 0,
            expect = 0
    )
    private static void tensuraPatch$requireTensuraSkillOnLearnFilter(ManasSkillInstance instance, CallbackInfoReturnable<Boolean> cir) {
        // A null instance is rejected outright rather than passed on, so the original lambda never
        // sees null.
        if (instance == null) {
            cir.setReturnValue(false);
            return;
        }

        // The skill is fetched once and checked with instanceof, which is also false if getSkill
        // returns null.
        ManasSkill skill = instance.getSkill();
        // No value is set when the skill is a Skill, leaving the original predicate to decide.
        if (!(skill instanceof Skill)) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Same guard for the first of the two onPressed predicate lambdas.
     */
    @Inject(
            method = "lambda$onPressed$3(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;)Z",
            at = @At("HEAD"),
            cancellable = true,
            require = 0,
            expect = 0
    )
    private static void tensuraPatch$requireTensuraSkillOnPressedFilter3(ManasSkillInstance instance, CallbackInfoReturnable<Boolean> cir) {
        // Null is answered false before getSkill can be called on it.
        if (instance == null) {
            cir.setReturnValue(false);
            return;
        }

        // A non-Skill entry is filtered out; a Skill continues into the lambda's own condition.
        if (!(instance.getSkill() instanceof Skill)) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Same guard for the second onPressed predicate lambda, so both filters there reject the same
     * inputs.
     */
    @Inject(
            method = "lambda$onPressed$4(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;)Z",
            at = @At("HEAD"),
            cancellable = true,
            require = 0,
            expect = 0
    )
    private static void tensuraPatch$requireTensuraSkillOnPressedFilter4(ManasSkillInstance instance, CallbackInfoReturnable<Boolean> cir) {
        // Rejecting null here matches the other two predicate hooks.
        if (instance == null) {
            cir.setReturnValue(false);
            return;
        }

        // Only instances wrapping a Skill reach the original check.
        if (!(instance.getSkill() instanceof Skill)) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Stands in for getValues in onLearnSkill so that only Skill entries are seen. Not static, as
     * onLearnSkill is an instance method and Mixin refuses a static handler there.
     */
    @Redirect(
            method = "onLearnSkill(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraft/world/entity/LivingEntity;Lcom/github/manasmods/manascore/api/skills/event/UnlockSkillEvent;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraftforge/registries/IForgeRegistry;getValues()Ljava/util/Collection;"
            ),
            require = 0,
            expect = 0
    )
    private Collection<?> tensuraPatch$filterSkillRegistryValues(IForgeRegistry<?> registry) {
        // Calls the real getValues, so the redirect keeps the registry's contents and only trims
        // them.
        Collection<?> values = registry.getValues();
        // A null or empty result is handed back as is; there is nothing to filter.
        if (values == null || values.isEmpty()) {
            return values;
        }

        // Sized to the full collection, since at most every entry can be kept.
        ArrayList<Object> filtered = new ArrayList<>(values.size());
        // Keeps registry order, dropping any entry that is not a Skill.
        for (Object value : values) {
            if (value instanceof Skill) {
                filtered.add(value);
            }
        }
        // A new list is returned, so the registry's own collection is not modified; it may be
        // empty if no entry is a Skill.
        return filtered;
    }
}
