/*
 * Replaces the setBaseMagicule call inside a deconstructSkill lambda of RequestDeconstructPacket.
 * The call no longer stores the requested value directly. It first reads the current base magicule
 * from the same capability and limits the rise in one call to MAX_GAIN. It then writes through the
 * original setter. Lowering the value, or raising it by MAX_GAIN or less, is stored as requested.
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
        targets = "com.github.lucifel.virtuoso.network.play2server.RequestDeconstructPacket",
        remap = false,
        priority = 3000
)
public abstract class MixinRequestDeconstructPacketGainCap {

    // 设定最大增幅：这里设为 1,000,000 (一百万)
    private static final double MAX_GAIN = 1000000.0;

    /**
     * The handler's parameters mirror the redirected call: the capability receiver first, then the
     * double and entity it was given, so the original arguments reach the final setter unchanged.
     */
    @Redirect(
            method = "lambda$deconstructSkill$1(DLnet/minecraft/server/level/ServerPlayer;Lcom/github/manasmods/manascore/api/skills/ManasSkillInstance;Lcom/github/manasmods/tensura/capability/race/ITensuraPlayerCapability;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/github/manasmods/tensura/capability/race/ITensuraPlayerCapability;setBaseMagicule(DLnet/minecraft/world/entity/LivingEntity;)V"
            ),
            require = 0,
            expect = 0
    )
    private static void tensuraPatch$capGain(ITensuraPlayerCapability cap, double newBaseMagicule, LivingEntity entity) {
        // 1. 获取旧的基础魔素量
        double oldBaseMagicule = cap.getBaseMagicule();

        // 2. 计算本次想要增加的增量
        double gain = newBaseMagicule - oldBaseMagicule;

        // 3. 若增量超过上限，则只增加 MAX_GAIN
        double cappedNewBase = newBaseMagicule;

        // The test is strictly greater, so a gain of exactly 1000000 is kept; a NaN gain also
        // fails the test and the requested value is stored as is.
        if (gain > MAX_GAIN) {
                    // Worked example: old 500000, requested 2500000 gives gain 2000000, so 1500000
                    // is written instead.
                    cappedNewBase = oldBaseMagicule + MAX_GAIN;
        }

            // 4. 应用限制后的数值
        cap.setBaseMagicule(cappedNewBase, entity);
    }
}
