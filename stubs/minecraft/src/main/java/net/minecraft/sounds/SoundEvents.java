// Stand-in for Minecraft: the sounds the mods play.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_12457_ = new SoundEvent("crop.break");
    public static final SoundEvent f_11988_ = new SoundEvent("item.pickup");
}
