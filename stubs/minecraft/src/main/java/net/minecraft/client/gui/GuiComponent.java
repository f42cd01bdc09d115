// Stand-in for Minecraft: the drawing helpers of GUI parts; each call is recorded on the pose stack.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

public abstract class GuiComponent {
    public static void m_93172_(PoseStack poseStack, int x1, int y1, int x2, int y2, int color) {
        int x = Math.min(x1, x2);
        int y = Math.min(y1, y2);
        poseStack.drawn.add(new PoseStack.Drawn("fill", "", x, y, Math.max(x1, x2) - x, Math.max(y1, y2) - y, color));
    }

    public static void m_93236_(PoseStack poseStack, Font font, String text, int x, int y, int color) {
        font.draw(poseStack, text, x, y, color);
    }

    public static void m_93243_(PoseStack poseStack, Font font, Component text, int x, int y, int color) {
        font.draw(poseStack, text.getString(), x, y, color);
    }

    /** Draws the text centred on x. */
    public static void m_93215_(PoseStack poseStack, Font font, Component text, int x, int y, int color) {
        String s = text.getString();
        font.draw(poseStack, s, x - font.m_92895_(s) / 2, y, color);
    }

    /** Blits the shader texture (see RenderSystem) with the shader colour. */
    public static void m_93133_(PoseStack poseStack, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        poseStack.drawn.add(new PoseStack.Drawn("blit", String.valueOf(RenderSystem.shaderTexture()), x, y, width, height, RenderSystem.shaderColor()));
    }
}
