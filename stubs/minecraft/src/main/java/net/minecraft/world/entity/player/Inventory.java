// Stand-in for Minecraft: a player's inventory, as the type Tensura's screens are handed.
package net.minecraft.world.entity.player;

public class Inventory {
}
