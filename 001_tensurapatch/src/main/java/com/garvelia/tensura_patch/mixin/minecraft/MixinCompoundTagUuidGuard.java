/*
 * When NbtUuidSafe.shouldGuardCompoundTagGetUuid() is true, this replaces CompoundTag.getUUID with
 * a version that never throws. A null key, a missing tag, a null conversion result or any error
 * all return Util.f_137441_. When the guard is false, the original method runs unchanged.
 */
package com.garvelia.tensura_patch.mixin.minecraft;

import com.garvelia.tensura_patch.util.NbtUuidSafe;

import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CompoundTag.class)
public abstract class MixinCompoundTagUuidGuard {
    @Inject(method = "getUUID", at = @At("HEAD"), cancellable = true)
    private void tensuraPatch$safeGetUUID(String key, CallbackInfoReturnable<UUID> cir) {
        if (!NbtUuidSafe.shouldGuardCompoundTagGetUuid()) return;

        CompoundTag self = (CompoundTag) (Object) this;
        if (key == null) {
            cir.setReturnValue(Util.f_137441_);
            return;
        }

        Tag raw = self.m_128423_(key);
        if (raw == null) {
            cir.setReturnValue(Util.f_137441_);
            return;
        }

        // Any Throwable from NbtUtils.m_129233_ is caught, so the cancelled call always returns a
        // value instead of propagating the error.
        try {
            UUID uuid = NbtUtils.m_129233_(raw);
            cir.setReturnValue(uuid != null ? uuid : Util.f_137441_);
        } catch (Throwable t) {
            cir.setReturnValue(Util.f_137441_);
        }
    }
}
