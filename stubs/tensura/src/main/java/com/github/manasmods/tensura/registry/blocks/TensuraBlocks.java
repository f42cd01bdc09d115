// Stand-in for Tensura: the blocks the mods use.
package com.github.manasmods.tensura.registry.blocks;

import com.github.manasmods.tensura.block.HipokuteFlowerPotBlock;
import com.github.manasmods.tensura.block.HipokuteGrass;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;

public class TensuraBlocks {
    public static final RegistryObject<Block> HIPOKUTE_GRASS = RegistryObject.of(HipokuteGrass::new);
    public static final RegistryObject<Block> POTTED_HIPOKUTE_FLOWER = RegistryObject.of(HipokuteFlowerPotBlock::new);
}
