// Stand-in for Mojang's blaze3d: render state; the shader texture and colour are what a blit records.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static ResourceLocation shaderTexture;
    private static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};

    private RenderSystem() {
    }

    public static void m_157456_(int unit, ResourceLocation texture) {
        if (unit == 0) {
            shaderTexture = texture;
        }
    }

    public static void m_157429_(float red, float green, float blue, float alpha) {
        SHADER_COLOR[0] = red;
        SHADER_COLOR[1] = green;
        SHADER_COLOR[2] = blue;
        SHADER_COLOR[3] = alpha;
    }

    /** Nothing is rendered, so the shader and blending change nothing that is recorded. */
    public static void m_157427_(Supplier<?> shader) {
    }

    public static void m_69478_() {
    }

    public static ResourceLocation shaderTexture() {
        return shaderTexture;
    }

    /** The shader colour as ARGB. */
    public static int shaderColor() {
        int argb = 0;
        for (int i : new int[] {3, 0, 1, 2}) {
            argb = (argb << 8) | Math.round(SHADER_COLOR[i] * 255.0F);
        }
        return argb;
    }
}
