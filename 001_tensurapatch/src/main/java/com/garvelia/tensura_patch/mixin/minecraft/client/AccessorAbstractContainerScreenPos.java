/*
 * Exposes the leftPos and topPos fields of AbstractContainerScreen as accessors. Other code can
 * cast a container screen to this interface to read its position.
 */
package com.garvelia.tensura_patch.mixin.minecraft.client;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractContainerScreen.class)
public interface AccessorAbstractContainerScreenPos {
    @Accessor("leftPos")
    int tensuraPatch$getLeftPos();

    @Accessor("topPos")
    int tensuraPatch$getTopPos();
}
