// Stand-in for Minecraft: the client, with its GUI-scaled window size, font, textures and current screen.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft {
    private static Minecraft instance;
    public final Font f_91062_ = new Font();
    public Screen f_91080_;
    private final TextureManager textureManager = new TextureManager();
    private final int width;
    private final int height;

    public Minecraft(int width, int height) {
        this.width = width;
        this.height = height;
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public TextureManager m_91097_() {
        return textureManager;
    }

    /** Shows the screen (null for none), set up at the window size. */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.setUp(this, width, height);
        }
    }
}
