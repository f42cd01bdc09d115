// Stand-in for Tensura: the menu behind the main screen.
package com.github.manasmods.tensura.menu;

import net.minecraft.world.inventory.AbstractContainerMenu;

public class MainMenu extends AbstractContainerMenu {
    public MainMenu(int containerId) {
        super(containerId);
    }
}
