// Stand-in for Minecraft: the server's players, ops and whitelist.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, Integer> ops = new HashMap<>();
    private final Set<UUID> whitelist = new HashSet<>();

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.m_9236_().m_7967_(player);
    }

    public List<ServerPlayer> getPlayers() {
        return List.copyOf(players);
    }

    public void op(GameProfile profile, int level) {
        ops.put(profile.getId(), level);
    }

    public int getOpLevel(GameProfile profile) {
        return ops.getOrDefault(profile.getId(), 0);
    }

    public void addToWhiteList(GameProfile profile) {
        whitelist.add(profile.getId());
    }

    public boolean isWhiteListed(GameProfile profile) {
        return whitelist.contains(profile.getId());
    }
}
