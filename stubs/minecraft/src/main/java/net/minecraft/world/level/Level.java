// Stand-in for Minecraft: a level holding blocks and entities; sounds and game events are recorded.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;

public class Level implements BlockGetter {
    public final RandomSource f_46441_ = RandomSource.create();
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    /** What was played or happened here, one line each ("sound ...", "event ...", "entity event ..."). */
    public final List<String> log = new ArrayList<>();
    private long gameTime;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean m_5776_() {
        return clientSide;
    }

    public long m_46467_() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    /**
     * Flags are ignored and this always returns true, with no neighbour updates or change checks,
     * unlike Minecraft's setBlock.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    public boolean m_7967_(Entity entity) {
        entity.f_19853_ = this;
        return entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /** The entity with that id in this level, or null. */
    public Entity m_6815_(int id) {
        return entities.stream().filter(e -> e.getId() == id).findFirst().orElse(null);
    }

    public List<Entity> getEntities() {
        return List.copyOf(entities);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && e.m_20191_().intersects(box) && filter.test(type.cast(e))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    /**
     * Only logs the sound; nothing reaches players, and player, source, volume and pitch are
     * ignored.
     */
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        log.add("sound " + sound.name() + " at " + pos);
    }

    /**
     * Only logs the event; the context is ignored and no listeners are notified.
     */
    public void m_220407_(GameEvent event, BlockPos pos, GameEvent.Context context) {
        log.add("event " + event.name() + " at " + pos);
    }

    public void m_142346_(Entity entity, GameEvent event, BlockPos pos) {
        m_220407_(event, pos, GameEvent.Context.m_223719_(entity, null));
    }

    public void m_7605_(Entity entity, byte status) {
        log.add("entity event " + status + " of " + entity.getId());
    }
}
