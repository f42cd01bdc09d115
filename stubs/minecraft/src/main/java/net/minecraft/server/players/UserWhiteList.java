// Stand-in for Minecraft: the server's whitelist, the profiles listed in it.
package net.minecraft.server.players;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

public class UserWhiteList {
    private final Set<UUID> listed = new HashSet<>();

    public void add(GameProfile profile) {
        listed.add(profile.getId());
    }

    /** Whether the profile is in the list, enforced or not. */
    public boolean m_11453_(GameProfile profile) {
        return listed.contains(profile.getId());
    }
}
