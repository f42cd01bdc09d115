// Stand-in for Minecraft: a player, with its profile and its pose-dependent size.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final GameProfile profile;

    public Player(Level level, GameProfile profile) {
        super(level);
        this.profile = profile;
    }

    public GameProfile m_36316_() {
        return profile;
    }

    /** 0.6 x 1.8 standing, 0.6 x 1.5 crouching. */
    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return pose == Pose.CROUCHING ? new EntityDimensions(0.6F, 1.5F) : super.getDimensions(pose);
    }

    @Override
    protected float getStandingEyeHeight(Pose pose, EntityDimensions dimensions) {
        // Minecraft also gives 0.4 for swimming, fall flying and spin attack, but those poses do
        // not exist in this stub's Pose.
        return pose == Pose.CROUCHING ? 1.27F : 1.62F;
    }
}
