// Stand-in for Mojang's blaze3d: the pose stack handed to every drawing call; here it records what was drawn.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class PoseStack {
    /** One drawing call: kind "text", "fill" or "blit"; text is the string drawn or the texture id; color is ARGB. */
    public record Drawn(String kind, String text, int x, int y, int width, int height, int color) {
    }

    public final List<Drawn> drawn = new ArrayList<>();
}
