// Stand-in for Tensura: the menu behind the magic screen.
package com.github.manasmods.tensura.menu;

import net.minecraft.world.inventory.AbstractContainerMenu;

public class MagicMenu extends AbstractContainerMenu {
    public MagicMenu(int containerId) {
        super(containerId);
    }
}
