/*
 * Button whose face is a single texture given at construction, drawn with no caller-supplied
 * title, with an optional tooltip shown while m_198029_ is true.
 */
package com.garvelia.tensura_patch.client.browser;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class FixedImageButton extends Button {
    private final ResourceLocation texture;
    private final Component tooltip;

    public FixedImageButton(int x, int y, int width, int height, ResourceLocation texture, OnPress onPress, Component tooltip) {
        // The title comes from Component.m_237119_ rather than from the caller. The texture and
        // tooltip are kept for rendering.
        super(x, y, width, height, Component.m_237119_(), onPress);
        this.texture = texture;
        this.tooltip = tooltip;
    }

    @Override
    public void m_6303_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        RenderSystem.m_157456_(0, texture);
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, f_93625_);
        m_93133_(poseStack, f_93620_, f_93621_, 0.0F, 0.0F, f_93618_, f_93619_, f_93618_, f_93619_);
        // The tooltip is drawn only when m_198029_ is true, a tooltip was given and f_91080_ on
        // Minecraft.m_91087_ is non-null, so passing a null tooltip disables it.
        if (m_198029_() && tooltip != null && Minecraft.m_91087_().f_91080_ != null) {
            Minecraft.m_91087_().f_91080_.m_96602_(poseStack, tooltip, mouseX, mouseY);
        }
    }
}
