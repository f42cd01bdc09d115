// Stand-in for Minecraft: the effects the mods give.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19605_ = new MobEffect("regeneration");
    public static final MobEffect f_19617_ = new MobEffect("absorption");
    public static final MobEffect f_19607_ = new MobEffect("fire_resistance");
}
