// Stand-in for Forge: a projectile hit something.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class ProjectileImpactEvent extends EntityEvent {
    public ProjectileImpactEvent(Entity projectile) {
        super(projectile);
    }
}
