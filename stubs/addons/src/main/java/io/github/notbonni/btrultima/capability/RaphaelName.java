// Stand-in for BtrUltima: the name a player gave Raphael; none until set.
package io.github.notbonni.btrultima.capability;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.LazyOptional;

public class RaphaelName {
    private static final Map<Player, RaphaelName> NAMES = new WeakHashMap<>();
    private String name;

    public static synchronized LazyOptional<RaphaelName> getFrom(Player player) {
        return player == null ? LazyOptional.empty() : LazyOptional.of(NAMES.computeIfAbsent(player, p -> new RaphaelName()));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
