// Stand-in for Forge: an inventory backed by a list of stacks.
package net.minecraftforge.items;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandler {
    private final ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
    }

    @Override
    public int getSlots() {
        return stacks.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack;
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        ItemStack existing = stacks[slot];
        // Compares m_41720_ only; Forge's handler also requires equal tags.
        if (!existing.m_41619_() && existing.m_41720_() != stack.m_41720_()) {
            return stack;
        }
        // Forge also caps room by getSlotLimit, 64 by default.
        int room = stack.getMaxStackSize() - existing.getCount();
        int moved = Math.min(room, stack.getCount());
        if (moved <= 0) {
            return stack;
        }
        if (!simulate) {
            stacks[slot] = new ItemStack(stack.m_41720_(), existing.getCount() + moved);
        }
        return moved == stack.getCount() ? ItemStack.f_41583_ : new ItemStack(stack.m_41720_(), stack.getCount() - moved);
    }
}
