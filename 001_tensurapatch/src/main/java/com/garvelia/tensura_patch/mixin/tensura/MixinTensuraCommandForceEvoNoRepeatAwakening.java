/*
 * Keeps the TensuraCommand hero and demon-lord commands from awakening a player who already holds
 * that status. Each pair shares a per-thread flag. The outer command lambda (20 for hero, 18 for
 * demon) clears the flag on entry. The capability lambda (19 or 17) sets the flag and cancels if
 * the player is already a true hero or true demon lord. The redirected RaceHelper.awakening call
 * inside the outer lambda then reads and removes the flag, and skips the awakening when it was
 * set.
 */
package com.garvelia.tensura_patch.mixin.tensura;

import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.race.RaceHelper;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.github.manasmods.tensura.command.TensuraCommand", remap = false)
public abstract class MixinTensuraCommandForceEvoNoRepeatAwakening {
    /**
     * ThreadLocal keeps each decision on the executing thread, so command runs on different
     * threads never see each other's flag. The default is FALSE.
     */
    private static final ThreadLocal<Boolean> TENSURA_PATCH$SKIP_HERO_AWAKENING = ThreadLocal.withInitial(() -> Boolean.FALSE);
    private static final ThreadLocal<Boolean> TENSURA_PATCH$SKIP_DEMON_AWAKENING = ThreadLocal.withInitial(() -> Boolean.FALSE);

    @Inject(method = "lambda$register$20", at = @At("HEAD"))
    private static void tensuraPatch$resetHeroSkipFlag(CommandContext<?> ctx, CallbackInfo ci) {
        TENSURA_PATCH$SKIP_HERO_AWAKENING.set(Boolean.FALSE);
    }

    @Inject(method = "lambda$register$18", at = @At("HEAD"))
    private static void tensuraPatch$resetDemonSkipFlag(CommandContext<?> ctx, CallbackInfo ci) {
        TENSURA_PATCH$SKIP_DEMON_AWAKENING.set(Boolean.FALSE);
    }

    @Inject(method = "lambda$register$19", at = @At("HEAD"), cancellable = true)
    private static void tensuraPatch$heroNoRepeat(ITensuraPlayerCapability cap, CallbackInfo ci) {
        // A null capability is treated as not yet awakened. The original body runs and the flag
        // stays FALSE.
        if (cap != null && cap.isTrueHero()) {
            TENSURA_PATCH$SKIP_HERO_AWAKENING.set(Boolean.TRUE);
            ci.cancel();
            return;
        }
        TENSURA_PATCH$SKIP_HERO_AWAKENING.set(Boolean.FALSE);
    }

    @Inject(method = "lambda$register$17", at = @At("HEAD"), cancellable = true)
    private static void tensuraPatch$demonNoRepeat(ITensuraPlayerCapability cap, CallbackInfo ci) {
        if (cap != null && cap.isTrueDemonLord()) {
            TENSURA_PATCH$SKIP_DEMON_AWAKENING.set(Boolean.TRUE);
            ci.cancel();
            return;
        }
        TENSURA_PATCH$SKIP_DEMON_AWAKENING.set(Boolean.FALSE);
    }

    @Redirect(method = "lambda$register$20",
            at = @At(value = "INVOKE", target = "Lcom/github/manasmods/tensura/race/RaceHelper;awakening(Lnet/minecraft/world/entity/player/Player;Z)V"))
    private static void tensuraPatch$skipHeroAwakeningIfAlready(Player player, boolean heroAwakening) {
        boolean skip = Boolean.TRUE.equals(TENSURA_PATCH$SKIP_HERO_AWAKENING.get());
        // Removing the value after a single read means the next call on this thread starts from
        // the FALSE default, even if the head reset never ran.
        TENSURA_PATCH$SKIP_HERO_AWAKENING.remove();
        if (!skip) {
            RaceHelper.awakening(player, heroAwakening);
        }
    }

    @Redirect(method = "lambda$register$18",
            at = @At(value = "INVOKE", target = "Lcom/github/manasmods/tensura/race/RaceHelper;awakening(Lnet/minecraft/world/entity/player/Player;Z)V"))
    private static void tensuraPatch$skipDemonAwakeningIfAlready(Player player, boolean heroAwakening) {
        // Same read-once pattern as the hero redirect, using the demon flag. The boolean argument
        // is passed on unchanged.
        boolean skip = Boolean.TRUE.equals(TENSURA_PATCH$SKIP_DEMON_AWAKENING.get());
        TENSURA_PATCH$SKIP_DEMON_AWAKENING.remove();
        if (!skip) {
            RaceHelper.awakening(player, heroAwakening);
        }
    }
}
