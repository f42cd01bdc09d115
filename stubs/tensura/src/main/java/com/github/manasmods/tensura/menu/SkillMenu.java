// Stand-in for Tensura: the menu behind the skill screen.
package com.github.manasmods.tensura.menu;

import net.minecraft.world.inventory.AbstractContainerMenu;

public class SkillMenu extends AbstractContainerMenu {
    public SkillMenu(int containerId) {
        super(containerId);
    }
}
