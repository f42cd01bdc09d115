// Stand-in for Minecraft: draws one kind of entity.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public interface EntityRenderer<T extends Entity> {
    void render(T entity, float yaw, float partialTick);
}
