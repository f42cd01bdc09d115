// Stand-in for Tensura: Hipokute grass, a crop of age 0 to 3 planted on soil; breaking it gives its seeds back.
package com.github.manasmods.tensura.block;

import java.util.List;

import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Material;
import net.minecraftforge.common.IPlantable;

public class HipokuteGrass extends Block implements IPlantable {
    public HipokuteGrass() {
        super("hipokute_grass", Material.PLANT, BlockStateProperties.f_61407_);
    }

    public int getMaxAge() {
        return 3;
    }

    @Override
    public BlockState getPlant(BlockGetter level, BlockPos pos) {
        return m_49966_();
    }

    /**
     * One Hipokute seed is dropped whatever the block's age, whereas in Minecraft a block's drops
     * come from its loot table and the loot context rather than from a fixed list.
     */
    @Override
    public List<ItemStack> getDrops(BlockState state) {
        return List.of(new ItemStack(TensuraMaterialItems.HIPOKUTE_SEEDS.get()));
    }
}
