// Stand-in for Minecraft: game events (vibrations) a level is told of.
package net.minecraft.world.level.gameevent;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Events carry only a name, without Minecraft's notification radius.
 */
public record GameEvent(String name) {
    public static final GameEvent f_157792_ = new GameEvent("block_change");
    public static final GameEvent f_157794_ = new GameEvent("block_destroy");

    public record Context(Entity sourceEntity, BlockState affectedState) {
        public static Context m_223719_(Entity source, BlockState state) {
            return new Context(source, state);
        }
    }
}
