// Stand-in for Minecraft: finds an entity's renderer and renders it; a renderer's failure becomes a crash report.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.CrashReport;
import net.minecraft.ReportedException;
import net.minecraft.world.entity.Entity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EntityRenderDispatcher {
    private static final Logger LOGGER = LogManager.getLogger();
    private final Map<Class<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public <T extends Entity> void register(Class<T> type, EntityRenderer<? super T> renderer) {
        renderers.put(type, renderer);
    }

    @SuppressWarnings("unchecked")
    public <E extends Entity> void render(E entity, float yaw, float partialTick) {
        // Renderers are found by exact class, so an unregistered subclass is skipped; Minecraft
        // keys renderers by entity type.
        EntityRenderer<? super E> renderer = (EntityRenderer<? super E>) renderers.get(entity.getClass());
        if (renderer == null) {
            return;
        }
        try {
            renderer.render(entity, yaw, partialTick);
        } catch (Throwable t) {
            CrashReport report = CrashReport.forThrowable(t, "Rendering entity in world");
            LOGGER.error("{}: {}", report.getTitle(), report.getExceptionMessage());
            throw new ReportedException(report);
        }
    }
}
