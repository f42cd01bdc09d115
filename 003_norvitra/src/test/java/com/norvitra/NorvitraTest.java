/*
 * Runs Touhou Little Maid tasks in a small world to check the Norvitra extension. The extension
 * registers its Hipokute farm task, which harvests grown Hipokute grass and plants seeds, and the
 * maid mod's own farm task handles Hipokute grass and potted flowers. Each test first calls
 * maid(), which builds a server and world and stores them in the fields the helpers use, so the
 * helpers work only after that call. Blocks lie in a row along x at z = 0, with soil at y = 0 and
 * plants at y = 1. Each step is one tickServer() call, after which the results are checked.
 */
package com.norvitra;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import com.github.manasmods.tensura.registry.blocks.TensuraBlocks;
import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.norvitra.task.TaskHipokuteFarm;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.fml.loading.StandInLoader;
import net.minecraftforge.items.IItemHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class NorvitraTest {
    /**
     * Set by maid(). JUnit creates a new test instance for each test method by default, so a world
     * never carries over from one test to the next.
     */
    private MinecraftServer server;
    private Level level;

    @BeforeAll
    static void start() {
        // Runs once before all tests, so TaskManager.findTask can find the registered tasks.
        StandInLoader.start();
    }

    /** A new world with a maid at (0, 1, 0) doing the task. */
    private EntityMaid maid(String task) {
        // Replaces server and level, which every helper below then uses.
        server = new MinecraftServer(Path.of("world"));
        level = server.overworld();
        EntityMaid maid = new EntityMaid(level);
        maid.setPos(0, 1, 0);
        // orElseThrow fails the test at once with NoSuchElementException when no task has that id,
        // instead of running a maid with no task.
        maid.setTask(TaskManager.findTask(new ResourceLocation(task)).orElseThrow());
        level.m_7967_(maid);
        return maid;
    }

    /**
     * Always at z = 0, so at() can find the block by x alone.
     */
    private void put(int x, int y, Block block) {
        level.m_7731_(new BlockPos(x, y, 0), block.m_49966_(), 3);
    }

    private void grass(int x, int age) {
        put(x, 0, Blocks.DIRT);
        // The age set here lets a test start a plant as grown (3) or growing (1, 2).
        level.m_7731_(new BlockPos(x, 1, 0), TensuraBlocks.HIPOKUTE_GRASS.get().m_49966_().m_61124_(BlockStateProperties.f_61407_, age), 3);
    }

    private Object at(int x) {
        var state = level.m_8055_(new BlockPos(x, 1, 0));
        // Returns the age as an Integer when the block at (x, 1, 0) has one, and the block itself
        // otherwise. One assertEquals can then check either a plant's age or which block is there;
        // assertEquals(1, at(0)) compares boxed Integers.
        return state.m_61138_(BlockStateProperties.f_61407_) ? state.m_61143_(BlockStateProperties.f_61407_) : state.m_60734_();
    }

    /**
     * Adds up stack sizes, not stacks: slots holding 3 and 1 flowers give 4.
     */
    private static int count(EntityMaid maid, Item item) {
        IItemHandler inv = maid.getAvailableInv(false);
        int n = 0;
        for (int i = 0; i < inv.getSlots(); i++) {
            n += inv.getStackInSlot(i).m_41720_() == item ? inv.getStackInSlot(i).getCount() : 0;
        }
        return n;
    }

    private long dropped(Item item) {
        // Counts item entities, not items, so one dropped stack of several flowers counts as 1.
        return level.getEntities().stream().filter(e -> e instanceof ItemEntity i && i.getItem().m_41720_() == item).count();
    }

    @Test // the extension joins Touhou Little Maid, whose setup registers the Hipokute farm task
    void extensionRegistersTheHipokuteFarmTask() {
        // The lookup throws if nothing is registered under norvitra:hipokute_farm, and the check
        // fails if another class is.
        assertInstanceOf(TaskHipokuteFarm.class, TaskManager.findTask(new ResourceLocation("norvitra", "hipokute_farm")).orElseThrow());
    }

    @Test // grown grass gives a flower (dropped once the maid is full) and goes back to age 1; seeds go on soil only
    void hipokuteFarmHarvestsGrownGrassAndPlantsSeeds() {
        Item flower = TensuraMaterialItems.HIPOKUTE_FLOWER.get();
        Item seeds = TensuraMaterialItems.HIPOKUTE_SEEDS.get();
        EntityMaid maid = maid("norvitra:hipokute_farm");
        // x = 0 is grown grass, x = 1 growing grass, x = 2 bare dirt, and x = 3 bare stone.
        grass(0, 3);
        grass(1, 2);
        put(2, 0, Blocks.DIRT);
        put(3, 0, Blocks.STONE);
        // Five seeds, so the count below shows how many were planted.
        maid.getMaidInv().setStackInSlot(0, new ItemStack(seeds, 5));
        server.tickServer();
        assertEquals(1, at(0));
        assertEquals(2, at(1));
        // The bare dirt got a seed and now holds age-0 grass.
        assertEquals(0, at(2));
        // Nothing was planted on stone, so (3, 1, 0) still holds a block without an age.
        assertEquals(Blocks.f_50016_, at(3));
        assertEquals(1, count(maid, flower));
        // 5 − 1 = 4: only the dirt at x = 2 took a seed, while the growing plant at x = 1 and the
        // stone at x = 3 took none.
        assertEquals(4, count(maid, seeds));

        IItemHandler inv = maid.getAvailableInv(false);
        // Filler for slots whose stack has no item.
        Item stone = new Item("stone");
        for (int i = 0; i < inv.getSlots(); i++) {
            Item held = inv.getStackInSlot(i).m_41720_();
            // Tries to top every slot up with 64 of what it already holds, or of stone when empty,
            // so that no slot has room for a flower.
            inv.insertItem(i, new ItemStack(held == null ? stone : held, 64), false);
        }
        // Regrows the plant at x = 0 so the second tick has one flower to harvest.
        grass(0, 3);
        server.tickServer();
        // The harvest still happens even with a full inventory; the flower shows up below as a
        // single item entity.
        assertEquals(1, at(0));
        assertEquals(1, dropped(flower));
    }

    @Test // the normal farm harvests fully grown Hipokute grass (the plant stays) and empties Hipokute pots
    void normalFarmHarvestsHipokuteGrassAndPottedFlowers() {
        // The maid mod's own farm task, not the extension's.
        EntityMaid maid = maid("touhou_little_maid:farm");
        // Ages 1, 2 and 3 at x = 0 to 2, and a potted Hipokute flower at x = 3 in the plant row.
        grass(0, 1);
        grass(1, 2);
        grass(2, 3);
        put(3, 1, TensuraBlocks.POTTED_HIPOKUTE_FLOWER.get());
        server.tickServer();
        assertEquals(1, at(0));
        // A growing plant is left to grow, not broken.
        assertEquals(2, at(1));
        // No seeds on the ground shows that the growing plant at x = 1 was not broken for its
        // drops.
        assertEquals(0, dropped(TensuraMaterialItems.HIPOKUTE_SEEDS.get()));
        // The grown plant at x = 2 is harvested but stays, reset from age 3 to 1.
        assertEquals(1, at(2));
        // The emptied pot at x = 3 is now Blocks.f_50276_, which has no age.
        assertEquals(Blocks.f_50276_, at(3));
        // 2 = one flower from the plant at x = 2 plus one from the pot.
        assertEquals(2, count(maid, TensuraMaterialItems.HIPOKUTE_FLOWER.get()));
    }
}
