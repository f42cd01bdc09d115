/*
 * Adds two LivingEntity hooks that act only when BtrUltimaDeathSkillCompat reports an active skill
 * for the entity. On a server level, the totem check is taken over. The entity is healed, its
 * effects are cleared, three effects are applied, level event 35 is sent and the skill's cooldown
 * is raised. The check then reports the death as prevented. A second hook replaces a null
 * DamageSource passed to die, but only for such entities.
 */
package com.garvelia.tensura_patch.mixin.minecraft;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.garvelia.tensura_patch.util.BtrUltimaDeathSkillCompat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class MixinLivingEntityBtrUltimaDeathCompat {
    @Inject(method = "checkTotemDeathProtection(Lnet/minecraft/world/damagesource/DamageSource;)Z", at = @At("HEAD"), cancellable = true)
    private void tensuraPatch$btrUltimaPreDeathProtect(DamageSource source, CallbackInfoReturnable<Boolean> cir) {
        LivingEntity self = (LivingEntity) (Object) this;
        BtrUltimaDeathSkillCompat.ActiveSkill active = BtrUltimaDeathSkillCompat.getActiveSkill(self);
        if (active == BtrUltimaDeathSkillCompat.ActiveSkill.NONE) return;
        if (!(self.m_9236_() instanceof ServerLevel)) return;

        // The heal is 45% of m_21233_ with a floor of 1. For example, 20 gives 9.0, and 2 gives
        // 0.9, which is raised to 1.0.
        float heal = Math.max(1.0F, self.m_21233_() * 0.45F);
        self.m_21153_(heal);
        self.m_21219_();
        self.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 900, 1));
        self.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 100, 1));
        self.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 800, 0));
        self.m_9236_().m_7605_(self, (byte) 35);

        ManasSkillInstance instance = BtrUltimaDeathSkillCompat.getSkillInstance(self, active);
        if (instance != null) {
            // The cooldown can only grow. A current value of 600 stays 600, while 100 becomes 400.
            instance.setCoolDown(Math.max(instance.getCoolDown(), 400));
            // Players get syncPlayer and other entities get syncChanges. Any failure here is
            // ignored, so the protection still completes.
            try {
                if (self instanceof ServerPlayer player) {
                    SkillAPI.getSkillsFrom(player).syncPlayer(player);
                } else {
                    SkillAPI.getSkillsFrom(self).syncChanges();
                }
            } catch (Throwable ignored) {
            }
        }

        // Setting the return value cancels the original totem check and returns true, meaning the
        // death was prevented.
        cir.setReturnValue(true);
    }

    @ModifyVariable(method = "die(Lnet/minecraft/world/damagesource/DamageSource;)V", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private DamageSource tensuraPatch$btrUltimaNullDamageSourceGuard(DamageSource source) {
        if (source != null) return source;

        LivingEntity self = (LivingEntity) (Object) this;
        BtrUltimaDeathSkillCompat.ActiveSkill active = BtrUltimaDeathSkillCompat.getActiveSkill(self);
        // With no active skill, the null source is passed through unchanged.
        if (active == BtrUltimaDeathSkillCompat.ActiveSkill.NONE) return null;

        // If reading DamageSource.f_19318_ throws, the hook falls back to the original null.
        try {
            return DamageSource.f_19318_;
        } catch (Throwable ignored) {
            return null;
        }
    }
}
