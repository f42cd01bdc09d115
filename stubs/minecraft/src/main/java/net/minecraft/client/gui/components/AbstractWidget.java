// Stand-in for Minecraft: a widget with a box, a message, visibility, activity and hover state.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiComponent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget extends GuiComponent {
    public int f_93620_;
    public int f_93621_;
    protected int f_93618_;
    protected int f_93619_;
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    protected float f_93625_ = 1.0F;
    protected boolean focused;
    private boolean hovered;
    private final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.f_93620_ = x;
        this.f_93621_ = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        if (f_93624_) {
            hovered = within(mouseX, mouseY);
            m_6303_(poseStack, mouseX, mouseY, partialTick);
        }
    }

    public abstract void m_6303_(PoseStack poseStack, int mouseX, int mouseY, float partialTick);

    public Component m_6035_() {
        return message;
    }

    public boolean m_198029_() {
        return hovered || focused;
    }

    public boolean m_93696_() {
        return focused;
    }

    public boolean isMouseOver(double x, double y) {
        return f_93623_ && f_93624_ && within(x, y);
    }

    protected boolean within(double x, double y) {
        return x >= f_93620_ && y >= f_93621_ && x < f_93620_ + f_93618_ && y < f_93621_ + f_93619_;
    }

    /**
     * Always false in this stub, unlike Minecraft's AbstractWidget, which on a valid click inside
     * an active, visible widget plays the click sound, calls onClick and returns true.
     */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean charTyped(char c, int modifiers) {
        return false;
    }
}
