// Stand-in for Tensura: the menu behind the battlewill selection screen.
package com.github.manasmods.tensura.menu;

import net.minecraft.world.inventory.AbstractContainerMenu;

public class BattlewillSelectionMenu extends AbstractContainerMenu {
    public BattlewillSelectionMenu(int containerId) {
        super(containerId);
    }
}
