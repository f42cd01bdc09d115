// Stand-in for Minecraft: the GUI font; every character is 6 pixels wide and drawing records the text.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    private static final int CHAR_WIDTH = 6;

    public int m_92895_(String text) {
        return text.length() * CHAR_WIDTH;
    }

    /** The longest start of the text that fits in the width. */
    public String m_92834_(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / CHAR_WIDTH)));
    }

    /** Splits the text at its line breaks, then wraps each line at spaces (or inside a word too long) to the width. */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String rest : text.getString().split("\n", -1)) {
            while (rest.length() > perLine) {
                int cut = rest.lastIndexOf(' ', perLine);
                cut = cut > 0 ? cut : perLine;
                lines.add(new FormattedCharSequence(rest.substring(0, cut)));
                rest = rest.substring(cut).stripLeading();
            }
            lines.add(new FormattedCharSequence(rest));
        }
        return lines;
    }

    public int m_92877_(PoseStack poseStack, FormattedCharSequence line, float x, float y, int color) {
        return draw(poseStack, line.text(), x, y, color);
    }

    /** Records the text and returns the x where it ends. */
    public int draw(PoseStack poseStack, String text, float x, float y, int color) {
        int width = m_92895_(text);
        poseStack.drawn.add(new PoseStack.Drawn("text", text, (int) x, (int) y, width, 8, color));
        return (int) x + width;
    }
}
