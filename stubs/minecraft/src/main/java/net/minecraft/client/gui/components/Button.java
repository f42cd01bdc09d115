// Stand-in for Minecraft: a button pressed by a left click while active and visible.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;

    public Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /**
     * A press here plays no sound, unlike Minecraft's buttons, which play the click sound on a
     * left click.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0 || !isMouseOver(mouseX, mouseY)) {
            return false;
        }
        onPress.onPress(this);
        return true;
    }

    @Override
    public void m_6303_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        m_93172_(poseStack, f_93620_, f_93621_, f_93620_ + f_93618_, f_93621_ + f_93619_, f_93623_ ? 0xFF6F6F6F : 0xFF2F2F2F);
        m_93215_(poseStack, Minecraft.m_91087_().f_91062_, m_6035_(), f_93620_ + f_93618_ / 2, f_93621_ + (f_93619_ - 8) / 2,
                f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }

    public interface OnPress {
        void onPress(Button button);
    }
}
