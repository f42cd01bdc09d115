// Stand-in for Minecraft: the server's players, ops and whitelist.
package net.minecraft.server.players;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final Map<UUID, Integer> ops = new HashMap<>();
    private final UserWhiteList whiteList = new UserWhiteList();

    public void placeNewPlayer(ServerPlayer player) {
        // Only adds to the level; unlike Minecraft, this list keeps no players.
        player.m_9236_().m_7967_(player);
    }

    public void op(GameProfile profile, int level) {
        ops.put(profile.getId(), level);
    }

    public int getOpLevel(GameProfile profile) {
        return ops.getOrDefault(profile.getId(), 0);
    }

    public UserWhiteList m_11305_() {
        return whiteList;
    }
}
