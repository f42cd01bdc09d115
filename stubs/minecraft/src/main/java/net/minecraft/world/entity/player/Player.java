// Stand-in for Minecraft: a player, with its profile and inventory.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);

    public Player(Level level, GameProfile profile) {
        super(level);
        this.profile = profile;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    protected float getStandingEyeHeight(Pose pose, EntityDimensions dimensions) {
        return pose == Pose.CROUCHING ? 1.27F : 1.62F;
    }
}
