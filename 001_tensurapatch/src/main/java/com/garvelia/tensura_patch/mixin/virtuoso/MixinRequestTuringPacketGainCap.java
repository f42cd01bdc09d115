/*
 * Caps how far the base magicule can rise in one setBaseMagicule call made from either of two
 * deconstructSkill lambdas in RequestTuringPacket. The handler reads the current value from the
 * capability it was handed, compares the requested rise with MAX_GAIN and then writes the result
 * through the original setter. A decrease, or a rise up to the cap, goes through unchanged.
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
        targets = "com.github.lucifel.virtuoso.network.play2server.RequestTuringPacket",
        remap = false,
        priority = 3000
)
public abstract class MixinRequestTuringPacketGainCap {
    // 限制：每次设置基础魔素时，至多增加 1,000,000 点。
    private static final double MAX_GAIN = 1000000.0;

    /**
     * Both lambdas are listed, and each matched setBaseMagicule call in either is routed here;
     * require = 0 and expect = 0 let a missing or changed lambda be skipped quietly.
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
        // 原始基础魔素
        double oldBaseMagicule = cap.getBaseMagicule();
        // 计算这次拆解本应增加的量
        double gain = newBaseMagicule - oldBaseMagicule;
        // 若超出上限，则只允许增加固定值 MAX_GAIN
        double cappedNewBase = gain > MAX_GAIN ? oldBaseMagicule + MAX_GAIN : newBaseMagicule;
        // Example: old 10000, requested 5010000 means gain 5000000, so 1010000 is stored; a
        // requested 900000 (gain 890000) is stored unchanged.
        cap.setBaseMagicule(cappedNewBase, entity);
    }
}
