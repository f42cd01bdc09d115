/*
 * Mixin config plugin that decides, for each mixin, whether it is applied. shouldApplyMixin first
 * asks FixToggleConfig whether the fix is switched on. It then maps the mixin's package to a
 * target mod and applies the mixin only when a marker class from that mod is found on the class
 * loader. onLoad touches FixToggleConfig early, so the toggle file is read and rewritten when the
 * plugin loads rather than at the first mixin decision. The remaining hooks are empty or return
 * null.
 */
package com.garvelia.tensura_patch.mixin;

import com.garvelia.tensura_patch.config.FixToggleConfig;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class TensuraPatchMixinPlugin implements IMixinConfigPlugin {

    /**
     * Looks up the .class file as a resource instead of loading the class, so the target mod's
     * class is not loaded or initialized early; a null URL means absent.
     */
    private static boolean resourceExists(String internalName) {
        return TensuraPatchMixinPlugin.class.getClassLoader().getResource(internalName) != null;
    }

    /**
     * Each is*Present check probes one known class of its mod; if that mod moves or renames the
     * class, its mixins are skipped even when the mod is installed.
     */
    private static boolean isBtrUltimaPresent() {
        return resourceExists("io/github/notbonni/btrultima/mob_effect/BeautyFieldEffect.class");
    }

    private static boolean isAshOfSinOverlordPresent() {
        return resourceExists("com/kamikaguya/ash_of_sin_overlord/mixin/MixinSkillUtils.class");
    }

    private static boolean isTensuraPresent() {
        return resourceExists("com/github/manasmods/tensura/ability/TensuraSkill.class");
    }

    private static boolean isManasCorePresent() {
        return resourceExists("com/github/manasmods/manascore/api/skills/ManasSkillInstance.class");
    }

    private static boolean isTrMysticismPresent() {
        return resourceExists("io/github/Memoires/trmysticism/ability/skill/unique/CompulsorSkill.class");
    }

    private static boolean isStellarPrismPresent() {
        return resourceExists("com/RadientFox/stellarprism/ability/skill/unique/Asta.class");
    }

    private static boolean isShinsTensuraRaceModelAddonPresent() {
        return resourceExists("com/shin/shinstensuraracemodeladdon/events/AttributeEvent.class");
    }

    private static boolean isVirtuosoPresent() {
        return resourceExists("com/github/lucifel/virtuoso/ability/skill/unique/RootSkill.class");
    }

    @Override
    public void onLoad(String mixinPackage) {
        // The argument is not a registered key, so the result is simply true; the call only forces
        // FixToggleConfig's static initializer to run.
        FixToggleConfig.isEnabled("__warmup__");
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // The toggle check comes first, so a disabled fix is skipped even when its mod is present.
        if (!FixToggleConfig.isEnabled(mixinClassName)) return false;
        // Example: the btrultima MixinBeautyFieldEffect matches this prefix and is applied only if
        // BeautyFieldEffect.class is found.
        if (mixinClassName.startsWith("com.garvelia.tensura_patch.mixin.btrultima.")) {
            return isBtrUltimaPresent();
        }
        if (mixinClassName.startsWith("com.garvelia.tensura_patch.mixin.tensura.")) {
            return isTensuraPresent();
        }
        if (mixinClassName.startsWith("com.garvelia.tensura_patch.mixin.manascore.")) {
            return isManasCorePresent();
        }
        if (mixinClassName.startsWith("com.garvelia.tensura_patch.mixin.trmysticism.")) {
            return isTrMysticismPresent();
        }
        if (mixinClassName.startsWith("com.garvelia.tensura_patch.mixin.stellarprism.")) {
            return isStellarPrismPresent();
        }
        if (mixinClassName.startsWith("com.garvelia.tensura_patch.mixin.shinstensuraracemodeladdon.")) {
            return isShinsTensuraRaceModelAddonPresent();
        }
        if (mixinClassName.startsWith("com.garvelia.tensura_patch.mixin.virtuoso.")) {
            return isVirtuosoPresent();
        }
        // Reached by the mixin.minecraft package and any other package without its own check.
        return true;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        // Null means this plugin adds no mixins beyond those named in the mixin config.
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
