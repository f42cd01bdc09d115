// Stand-in for Minecraft: an effect with duration (ticks) and amplifier.
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffect effect, int duration, int amplifier) {
}
