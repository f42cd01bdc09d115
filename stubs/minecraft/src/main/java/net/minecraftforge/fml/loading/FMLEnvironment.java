// Stand-in for Forge's mod loader: the side, from system property forge.dist (client unless "dedicated_server").
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = "dedicated_server".equalsIgnoreCase(System.getProperty("forge.dist", "client"))
            ? Dist.DEDICATED_SERVER : Dist.CLIENT;
}
