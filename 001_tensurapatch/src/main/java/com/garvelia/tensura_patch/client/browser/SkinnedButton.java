/*
 * Button drawn over the shared navigation background from BrowserUiSkin, with its title text laid
 * over it and an extra 0x30FFFFFF fill while m_198029_ is true.
 */
package com.garvelia.tensura_patch.client.browser;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class SkinnedButton extends Button {
    public SkinnedButton(int x, int y, int width, int height, Component title, OnPress onPress) {
        super(x, y, width, height, title, onPress);
    }

    @Override
    public void m_6303_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        // Fetched on every render, so the first draw of any SkinnedButton triggers BrowserUiSkin's
        // one-time load.
        ResourceLocation texture = BrowserUiSkin.navButtonBgTexture();
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        // The alpha passed here is 1.0 when f_93623_ is set and 0.6 otherwise.
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, f_93623_ ? 1.0F : 0.6F);
        RenderSystem.m_69478_();
        RenderSystem.m_157456_(0, texture);
        m_93133_(poseStack, f_93620_, f_93621_, 0.0F, 0.0F, f_93618_, f_93619_, f_93618_, f_93619_);
        if (m_198029_()) {
            m_93172_(poseStack, f_93620_, f_93621_, f_93620_ + f_93618_, f_93621_ + f_93619_, 0x30FFFFFF);
        }
        // The text is placed at x = left + width / 2 and y = top + (height - 8) / 2. For example,
        // a button 20 high at y 30 puts the text at y 36.
        m_93215_(poseStack, Minecraft.m_91087_().f_91062_, m_6035_(),
                f_93620_ + f_93618_ / 2, f_93621_ + (f_93619_ - 8) / 2, 0xFFFFFF);
    }
}
