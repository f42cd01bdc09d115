// Stand-in for Forge: inserting into an inventory, stacking onto the same item first.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
    /** Returns what did not fit. */
    public static ItemStack insertItemStacked(IItemHandler inventory, ItemStack stack, boolean simulate) {
        ItemStack rest = stack;
        for (int pass = 0; pass < 2 && !rest.m_41619_(); pass++) {
            for (int slot = 0; slot < inventory.getSlots() && !rest.m_41619_(); slot++) {
                ItemStack inSlot = inventory.getStackInSlot(slot);
                boolean same = !inSlot.m_41619_() && inSlot.m_41720_() == rest.m_41720_();
                if (pass == 0 ? same : inSlot.m_41619_()) {
                    rest = inventory.insertItem(slot, rest, simulate);
                }
            }
        }
        return rest;
    }
}
