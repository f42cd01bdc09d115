// Stand-in for Minecraft: a one-line text field; a click focuses it, then typed characters and editing keys change it.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private boolean editable = true;
    private int cursor;
    /** The other end of the selection; equal to cursor when nothing is selected. */
    private int anchor;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String m_94155_() {
        return value;
    }

    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = anchor = value.length();
    }

    public void m_94199_(int length) {
        maxLength = length;
        m_94144_(value);
    }

    public void m_94182_(boolean bordered) {
        this.bordered = bordered;
    }

    public void m_94186_(boolean editable) {
        this.editable = editable;
    }

    private boolean canConsumeInput() {
        return f_93624_ && focused && editable;
    }

    /**
     * Unlike Minecraft's EditBox, a click here does not move the cursor to the clicked character;
     * the cursor stays where it was.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!f_93624_) {
            return false;
        }
        focused = within(mouseX, mouseY);
        return focused && button == 0;
    }

    /**
     * Handles fewer keys than Minecraft's EditBox: there is no Shift selection, no Ctrl word
     * movement, and no clipboard copy, cut or paste.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) {
            return false;
        }
        int lo = Math.min(cursor, anchor);
        int hi = Math.max(cursor, anchor);
        switch (keyCode) {
            case 65 -> { // Ctrl+A selects all
                if ((modifiers & 2) == 0) {
                    return false;
                }
                anchor = 0;
                cursor = value.length();
            }
            case 259 -> replace(lo < hi ? lo : Math.max(0, cursor - 1), hi, ""); // Backspace
            case 261 -> replace(lo, lo < hi ? hi : Math.min(value.length(), cursor + 1), ""); // Delete
            case 262 -> cursor = anchor = Math.min(value.length(), cursor + 1); // Right
            case 263 -> cursor = anchor = Math.max(0, cursor - 1); // Left
            case 268 -> cursor = anchor = 0; // Home
            case 269 -> cursor = anchor = value.length(); // End
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!canConsumeInput() || c < ' ' || c == 127 || c == '\u00a7') {
            return false;
        }
        replace(Math.min(cursor, anchor), Math.max(cursor, anchor), String.valueOf(c));
        return true;
    }

    /** Replaces value[from, to) with the text, as far as the maximum length allows. */
    private void replace(int from, int to, String text) {
        int room = maxLength - (value.length() - (to - from));
        String insert = text.substring(0, Math.max(0, Math.min(text.length(), room)));
        value = value.substring(0, from) + insert + value.substring(to);
        cursor = anchor = from + insert.length();
    }

    /**
     * Draws only the part of the value that fits from its start, with no cursor, selection
     * highlight or scrolling as Minecraft's EditBox draws.
     */
    @Override
    public void m_6303_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        int x = f_93620_;
        int y = f_93621_;
        if (bordered) {
            m_93172_(poseStack, x - 1, y - 1, x + f_93618_ + 1, y + f_93619_ + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
            m_93172_(poseStack, x, y, x + f_93618_, y + f_93619_, 0xFF000000);
            x += 4;
            y += (f_93619_ - 8) / 2;
        }
        int inner = bordered ? f_93618_ - 8 : f_93618_;
        font.draw(poseStack, font.m_92834_(value, inner), x, y, editable ? 0xE0E0E0 : 0x707070);
    }
}
