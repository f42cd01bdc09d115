// Stand-in for Minecraft: the textures registered under their ids.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();

    public void m_118495_(ResourceLocation id, DynamicTexture texture) {
        textures.put(id, texture);
    }

    public DynamicTexture getTexture(ResourceLocation id) {
        // Null for unknown ids; Minecraft loads one instead.
        return textures.get(id);
    }
}
