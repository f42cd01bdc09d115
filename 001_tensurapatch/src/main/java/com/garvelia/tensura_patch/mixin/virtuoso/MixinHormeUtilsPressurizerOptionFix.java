/*
 * Rewrites four skill-list builders in HormeUtils so that each read of the VExtraSkills
 * CONCENTRATOR field yields OptimalSkills.PRESSURIZER instead. Only the field read is swapped. The
 * rest of each list method runs as before, so whatever it does with the RegistryObject it got now
 * acts on the PRESSURIZER entry. Priority 3000 sets where this mixin falls among others applied to
 * HormeUtils.
 */
package com.garvelia.tensura_patch.mixin.virtuoso;

import com.github.lucifel.virtuoso.registry.skill.OptimalSkills;

import net.minecraftforge.registries.RegistryObject;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * 在以下技能列表中，将对 CONCENTRATOR 的引用替换为 PRESSURIZER。
 */
@Pseudo
@Mixin(
        targets = "com.github.lucifel.virtuoso.util.HormeUtils",
        remap = false,
        priority = 3000
)
public abstract class MixinHormeUtilsPressurizerOptionFix {

    /**
     * The four descriptors must match the target signatures exactly; with require = 0 and expect =
     * 0, a method that is absent or has no CONCENTRATOR read is left alone without an error.
     */
    @Redirect(
            method = {
                    "HormeList(Lnet/minecraft/world/entity/LivingEntity;Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;)Ljava/util/List;",
                    "HandlerList(Lnet/minecraft/world/entity/player/Player;Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;)Ljava/util/List;",
                    "SuibhneList(Lnet/minecraft/world/entity/player/Player;Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;)Ljava/util/List;",
                    "ThinkerList(Lnet/minecraft/world/entity/player/Player;Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;)Ljava/util/List;"
            },
            at = @At(
                    value = "FIELD",
                    target = "Lcom/github/lucifel/virtuoso/registry/skill/VExtraSkills;CONCENTRATOR:Lnet/minecraftforge/registries/RegistryObject;"
            ),
            require = 0,
            expect = 0
    )
    private static RegistryObject<?> tensuraPatch$usePressurizerAsOptimizeTarget() {
        // Returning RegistryObject<?> keeps the type the field read produced, so the calling code,
        // for example a get() on it, still works unchanged.
        return OptimalSkills.PRESSURIZER;
    }
}
