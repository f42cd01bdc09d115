// Stand-in for Tensura: every player has one capability, made on first access; sync is counted.
package com.github.manasmods.tensura.capability.race;

import java.util.Map;
import java.util.WeakHashMap;

import com.github.manasmods.tensura.race.Race;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.LazyOptional;

public class TensuraPlayerCapability implements ITensuraPlayerCapability {
    private static final Map<Player, TensuraPlayerCapability> CAPS = new WeakHashMap<>();

    private double magicule;
    private double baseMagicule;
    private boolean trueHero;
    private boolean trueDemonLord;
    private Race race;
    private int syncs;

    public static synchronized LazyOptional<ITensuraPlayerCapability> getFrom(Player player) {
        return player == null ? LazyOptional.empty() : LazyOptional.of(CAPS.computeIfAbsent(player, p -> new TensuraPlayerCapability()));
    }

    public static Race getRace(Player player) {
        ITensuraPlayerCapability cap = getFrom(player).orElse(null);
        return cap == null ? null : cap.getRace();
    }

    /** Sends the capability to the client; here it counts the syncs. */
    public static void sync(Player player) {
        getFrom(player).ifPresent(cap -> ((TensuraPlayerCapability) cap).syncs++);
    }

    public int syncCount() {
        return syncs;
    }

    @Override
    public double getMagicule() {
        return magicule;
    }

    @Override
    public void setMagicule(double magicule) {
        this.magicule = magicule;
    }

    @Override
    public double getBaseMagicule() {
        return baseMagicule;
    }

    @Override
    public void setBaseMagicule(double baseMagicule, LivingEntity entity) {
        this.baseMagicule = baseMagicule;
    }

    @Override
    public boolean isTrueHero() {
        return trueHero;
    }

    @Override
    public void setTrueHero(boolean trueHero) {
        this.trueHero = trueHero;
    }

    @Override
    public boolean isTrueDemonLord() {
        return trueDemonLord;
    }

    @Override
    public void setTrueDemonLord(boolean trueDemonLord) {
        this.trueDemonLord = trueDemonLord;
    }

    @Override
    public Race getRace() {
        return race;
    }

    @Override
    public void setRace(Race race) {
        this.race = race;
    }
}
