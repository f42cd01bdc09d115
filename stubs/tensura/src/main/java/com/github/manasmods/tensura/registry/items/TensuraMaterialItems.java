// Stand-in for Tensura: the material items the mods use.
package com.github.manasmods.tensura.registry.items;

import com.github.manasmods.tensura.registry.blocks.TensuraBlocks;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraftforge.registries.RegistryObject;

public class TensuraMaterialItems {
    public static final RegistryObject<Item> HIPOKUTE_FLOWER = RegistryObject.of(() -> new Item("hipokute_flower"));
    public static final RegistryObject<Item> HIPOKUTE_SEEDS =
            RegistryObject.of(() -> new ItemNameBlockItem("hipokute_seeds", TensuraBlocks.HIPOKUTE_GRASS.get()));
}
