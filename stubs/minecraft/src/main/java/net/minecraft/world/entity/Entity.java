// Stand-in for Minecraft: an entity in a level, with position, box and Forge's persistent data.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    /** The level; m_9236_() returns the same. */
    public Level f_19853_;
    private final int id = NEXT_ID.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private double x;
    private double y;
    private double z;
    private boolean removed;

    public Entity(Level level) {
        this.f_19853_ = level;
    }

    public Level m_9236_() {
        return f_19853_;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public EntityDimensions getDimensions(Pose pose) {
        // Every entity is 0.6 by 1.8 here; Minecraft takes the size from the entity type.
        return new EntityDimensions(0.6F, 1.8F);
    }

    /** The box around the position, sized by the standing dimensions. */
    public AABB m_20191_() {
        EntityDimensions d = getDimensions(Pose.STANDING);
        double half = d.f_20377_ / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + d.f_20378_, z + half);
    }

    public float getEyeHeight(Pose pose) {
        return getStandingEyeHeight(pose, getDimensions(pose));
    }

    protected float getStandingEyeHeight(Pose pose, EntityDimensions dimensions) {
        return dimensions.f_20378_ * 0.85F;
    }

    public boolean m_6084_() {
        return !removed;
    }

    public boolean m_7306_(Entity other) {
        return this == other;
    }

    public void discard() {
        removed = true;
        f_19853_.removeEntity(this);
    }

    /**
     * Empty here; Minecraft's base tick runs fire, water and other per-tick updates.
     */
    public void m_8119_() {
    }
}
