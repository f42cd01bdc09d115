// Stand-in for Tensura: a flower pot holding a Hipokute flower.
package com.github.manasmods.tensura.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Material;

public class HipokuteFlowerPotBlock extends Block {
    public HipokuteFlowerPotBlock() {
        super("potted_hipokute_flower", Material.STONE);
    }
}
