/*
 * Adds a browser entry button to four screens in the Tensura client screen package once each
 * screen finishes init, unless the screen already holds a non-null tensuraPatch$browserTabButton
 * field. Screens are matched by class name and the existing button is found by reflection. The
 * button is placed from the container's left and top offsets, read through a mixin accessor, and
 * clicking it opens a new TensuraPatchBrowserScreen.
 */
package com.garvelia.tensura_patch.client.browser;

import com.garvelia.tensura_patch.mixin.minecraft.client.AccessorAbstractContainerScreenPos;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tensura_patch", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TensuraBrowserEntryFallback {
    private TensuraBrowserEntryFallback() {}

    @SubscribeEvent
    public static void onScreenInitPost(ScreenEvent.Init.Post event) {
        Screen screen = event.getScreen();
        if (!isSupportedTensuraScreen(screen)) return;
        // The field check runs only on supported screens; a non-null field means a button was
        // already placed, and adding this one would duplicate it.
        if (hasExistingPatchedButton(screen)) {
            return;
        }

        // Non-container screens keep 0,0, so the button lands at 82,2; a container at left 100,
        // top 40 puts it at 182,42.
        int left = 0;
        int top = 0;
        if (screen instanceof AbstractContainerScreen<?> containerScreen) {
            AccessorAbstractContainerScreenPos pos = (AccessorAbstractContainerScreenPos) containerScreen;
            left = pos.tensuraPatch$getLeftPos();
            top = pos.tensuraPatch$getTopPos();
        }

        FixedImageButton button = new FixedImageButton(
                left + 82,
                top + 2,
                24,
                21,
                BrowserUiSkin.browserIconTexture(),
                b -> {
                    Minecraft mc = Minecraft.m_91087_();
                    if (mc != null) {
                        mc.m_91152_(new TensuraPatchBrowserScreen());
                    }
                },
                Component.m_237113_(BrowserTextConfig.tabTooltip())
        );

        event.addListener(button);
    }

    private static boolean isSupportedTensuraScreen(Screen screen) {
        String name = screen.getClass().getName();
        if (!name.startsWith("com.github.manasmods.tensura.client.screen.")) {
            return false;
        }
        return name.endsWith(".MainScreen")
                || name.endsWith(".MagicScreen")
                || name.endsWith(".SkillScreen")
                || name.endsWith(".BattlewillSelectionScreen");
    }

    private static boolean hasExistingPatchedButton(Screen screen) {
        Field field = findField(screen.getClass(), "tensuraPatch$browserTabButton");
        if (field == null) {
            return false;
        }
        try {
            field.setAccessible(true);
            return field.get(screen) != null;
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static Field findField(Class<?> cls, String name) {
        Class<?> cursor = cls;
        // Climbs the superclass chain because getDeclaredField sees only one class's own fields,
        // private ones included; null results when no class in the chain declares the name.
        while (cursor != null) {
            try {
                return cursor.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                cursor = cursor.getSuperclass();
            }
        }
        return null;
    }
}
