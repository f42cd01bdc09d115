/*
 * Caps the base magicule rise applied by RequestVinciDeconPacket in the same way as the other
 * packet patches: each setBaseMagicule call from its two deconstructSkill lambdas is redirected
 * here. Each call may add at most MAX_GAIN to the value the capability holds just before the
 * write.
 */
package com.garvelia.tensura_patch.mixin.virtuoso;

import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Pseudo
@Mixin(
        targets = "com.github.lucifel.virtuoso.network.play2server.RequestVinciDeconPacket",
        remap = false,
        priority = 3000
)
public abstract class MixinRequestVinciDeconPacketGainCap {
    /**
     * Maximum increase allowed per redirected call; it bounds the difference from the current
     * value, not the total, so repeated calls can each add this much.
     */
    private static final double MAX_GAIN = 1000000.0;

    /**
     * Each listed lambda is matched by exact descriptor; the capability, the new value and the
     * entity arrive in the same order as the original call.
     */
    @Redirect(
            method = {
                    "lambda$deconstructSkill$1(DLnet/minecraft/server/level/ServerPlayer;Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lcom/github/manasmods/manascore/api/skills/ManasSkill;Lcom/github/manasmods/tensura/capability/race/ITensuraPlayerCapability;)V",
                    "lambda$deconstructSkill$4(Lcom/github/manasmods/manascore/api/skills/ManasSkill;Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lnet/minecraft/server/level/ServerPlayer;Lcom/github/manasmods/manascore/api/skills/capability/SkillStorage;Lcom/github/manasmods/tensura/capability/race/ITensuraPlayerCapability;)V"
            },
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/github/manasmods/tensura/capability/race/ITensuraPlayerCapability;setBaseMagicule(DLnet/minecraft/world/entity/LivingEntity;)V"
            ),
            require = 0,
            expect = 0
    )
    private static void tensuraPatch$capGain(ITensuraPlayerCapability cap, double newBaseMagicule, LivingEntity entity) {
        // Read before writing, so the cap is measured from the value stored at this moment.
        double oldBaseMagicule = cap.getBaseMagicule();
        // A negative gain means the request lowers the value; it never triggers the cap.
        double gain = newBaseMagicule - oldBaseMagicule;
        // Example: old 2000000, requested 4000000 gives gain 2000000, so 3000000 is used; a gain
        // of exactly 1000000 stays uncapped.
        double cappedNewBase = gain > MAX_GAIN ? oldBaseMagicule + MAX_GAIN : newBaseMagicule;
        // Only this call stores anything, so the capped value is the one the capability keeps.
        cap.setBaseMagicule(cappedNewBase, entity);
    }
}
