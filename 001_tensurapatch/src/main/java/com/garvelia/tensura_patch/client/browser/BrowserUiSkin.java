/*
 * Resolves the two textures used by the browser UI, preferring the image files named in
 * BrowserClientConfig and otherwise using the bundled resource ids. The first call to either
 * getter loads both files once and registers each readable image as a dynamic texture under its
 * own id. Later calls return the cached ids.
 */
package com.garvelia.tensura_patch.client.browser;

import com.mojang.blaze3d.platform.NativeImage;
import com.garvelia.tensura_patch.TensuraPatchMod;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

public final class BrowserUiSkin {
    private static final ResourceLocation FALLBACK_BROWSER_ICON =
            new ResourceLocation(TensuraPatchMod.MOD_ID, "textures/gui/browser_tab_icon.png");
    private static final ResourceLocation FALLBACK_NAV_BUTTON_BG =
            new ResourceLocation(TensuraPatchMod.MOD_ID, "textures/gui/nav_button_bg.png");

    private static ResourceLocation browserIconTexture = FALLBACK_BROWSER_ICON;
    private static ResourceLocation navButtonBgTexture = FALLBACK_NAV_BUTTON_BG;
    /**
     * Read and written only under the class lock through the synchronized getters, so it needs no
     * volatile.
     */
    private static boolean loaded;

    private BrowserUiSkin() {
    }

    public static synchronized ResourceLocation browserIconTexture() {
        ensureLoaded();
        return browserIconTexture;
    }

    public static synchronized ResourceLocation navButtonBgTexture() {
        ensureLoaded();
        return navButtonBgTexture;
    }

    private static void ensureLoaded() {
        if (loaded) {
            return;
        }
        // Set before loading, so an exception that tryLoadExternal does not catch still prevents a
        // retry. Any texture not yet assigned keeps its fallback id.
        loaded = true;
        // Reading these paths triggers BrowserClientConfig's one-time load, which first copies the
        // bundled images to those paths if they are absent.
        browserIconTexture = tryLoadExternal("browser_icon",
                BrowserClientConfig.browserIconFile(), FALLBACK_BROWSER_ICON);
        navButtonBgTexture = tryLoadExternal("nav_button_bg",
                BrowserClientConfig.navButtonBgFile(), FALLBACK_NAV_BUTTON_BG);
    }

    /**
     * Returns fallback when the file is missing, its path is invalid or an IOException occurs. On
     * success it returns the id tensura_patch:dynamic/<key>, for example dynamic/browser_icon.
     */
    private static ResourceLocation tryLoadExternal(String key, String filePath, ResourceLocation fallback) {
        try {
            Path path = Paths.get(filePath);
            if (!Files.exists(path)) {
                return fallback;
            }
            try (InputStream in = Files.newInputStream(path)) {
                NativeImage image = NativeImage.m_85058_(in);
                // The id depends only on key, so each image always maps to the same dynamic id.
                ResourceLocation id = new ResourceLocation(TensuraPatchMod.MOD_ID, "dynamic/" + key);
                Minecraft.m_91087_().m_91097_().m_118495_(id, new DynamicTexture(image));
                return id;
            }
        } catch (IOException | InvalidPathException ignored) {
            return fallback;
        }
    }
}
