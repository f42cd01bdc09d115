// Stand-in for Forge: several inventories seen as one, slot after slot.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

/**
 * Unlike Forge's CombinedInvWrapper, this stub has no extractItem, setStackInSlot, getSlotLimit or
 * isItemValid.
 */
public class CombinedInvWrapper implements IItemHandler {
    private final IItemHandler[] handlers;

    public CombinedInvWrapper(IItemHandler... handlers) {
        this.handlers = handlers;
    }

    @Override
    public int getSlots() {
        int n = 0;
        for (IItemHandler h : handlers) {
            n += h.getSlots();
        }
        return n;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        for (IItemHandler h : handlers) {
            if (slot < h.getSlots()) {
                return h.getStackInSlot(slot);
            }
            slot -= h.getSlots();
        }
        return ItemStack.f_41583_;
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        for (IItemHandler h : handlers) {
            if (slot < h.getSlots()) {
                return h.insertItem(slot, stack, simulate);
            }
            slot -= h.getSlots();
        }
        return stack;
    }
}
