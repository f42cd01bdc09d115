// Stand-in for Minecraft: the blocks the mods and runs use.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Material;

public class Blocks {
    public static final Block f_50016_ = new Block("air", Material.AIR);
    /**
     * The flower pot is a plain stone block here, not a FlowerPotBlock with decoration material as
     * in Minecraft.
     */
    public static final Block f_50276_ = new Block("flower_pot", Material.STONE);
    public static final Block DIRT = new Block("dirt", Material.SOIL);
    public static final Block STONE = new Block("stone", Material.STONE);
    public static final Block WATER = new Block("water", Material.WATER);
    // The twelve flowers of the Beauty Field pick.
    public static final Block f_50111_ = flower("flower_50111");
    public static final Block f_50112_ = flower("flower_50112");
    public static final Block f_50113_ = flower("flower_50113");
    public static final Block f_50114_ = flower("flower_50114");
    public static final Block f_50115_ = flower("flower_50115");
    public static final Block f_50116_ = flower("flower_50116");
    public static final Block f_50117_ = flower("flower_50117");
    public static final Block f_50118_ = flower("flower_50118");
    public static final Block f_50119_ = flower("flower_50119");
    public static final Block f_50120_ = flower("flower_50120");
    public static final Block f_50121_ = flower("flower_50121");
    public static final Block f_50071_ = flower("flower_50071");

    private static Block flower(String name) {
        return new Block(name, Material.PLANT);
    }
}
