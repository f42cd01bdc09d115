/*
 * When a skill instance handles a death, this checks whether it is a temporary skill whose tag
 * passes the m_128471_ check for HOPE_TEMP_TAG. If so, it marks the instance by setting its remove
 * time to 0. Every other instance passes through unchanged, and the original onDeath then runs.
 */
package com.garvelia.tensura_patch.mixin.manascore;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ManasSkillInstance.class, remap = false, priority = 2000)
public abstract class MixinManasSkillInstanceHopeTempRemoveOnDeath {

    private static final String HOPE_TEMP_TAG = "hope";

    @Shadow
    public abstract boolean isTemporarySkill();

    @Shadow
    public abstract CompoundTag getTag();

    @Shadow
    public abstract void setRemoveTime(int removeTime);

    /**
     * require = 1 makes loading fail if onDeath cannot be injected, rather than silently skipping
     * the remove-time mark.
     */
    @Inject(
            method = "onDeath(Lnet/minecraftforge/event/entity/living/LivingDeathEvent;)V",
            at = @At("HEAD"),
            require = 1
    )
    private void tensuraPatch$removeHopeTempSkillsOnDeath(LivingDeathEvent event, CallbackInfo ci) {
        if (!isTemporarySkill()) {
            return;
        }

        CompoundTag tag = getTag();
        if (tag == null) {
            return;
        }

        if (!tag.m_128471_(HOPE_TEMP_TAG)) {
            return;
        }

        setRemoveTime(0);
    }
}
