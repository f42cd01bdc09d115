/*
 * Hooks the Asta skill's onDeath handler, if that class is present, so it runs only when the dying
 * entity is a Player. For every other entity the original body is cancelled at its head. Because
 * require is 0, loading continues without error when the target method is missing.
 */
package com.garvelia.tensura_patch.mixin.stellarprism;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.RadientFox.stellarprism.ability.skill.unique.Asta", remap = false)
public abstract class MixinStellarPrismAstaOnDeathGuard {
    @Inject(method = "onDeath(Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraftforge/event/entity/living/LivingDeathEvent;)V",
            at = @At("HEAD"),
            cancellable = true,
            require = 0)
    private void tensuraPatch$skipNonPlayerDeath(ManasSkillInstance instance, LivingDeathEvent event, CallbackInfo ci) {
        // A null event is not cancelled, so the original method receives it as is.
        if (event == null) {
            return;
        }
        LivingEntity entity = event.getEntity();
        if (entity instanceof Player) {
            return;
        }
        ci.cancel();
    }
}
