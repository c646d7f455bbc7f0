/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.world.level;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A map of block states (unset positions are air), every position loaded, build height -64 to 320. */
public class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(new ResourceLocation("minecraft", "overworld"));
    public static final ResourceKey<Level> NETHER = new ResourceKey<>(new ResourceLocation("minecraft", "the_nether"));
    public static final ResourceKey<Level> END = new ResourceKey<>(new ResourceLocation("minecraft", "the_end"));

    private final ResourceKey<Level> dimension;
    private final Map<Long, BlockState> blocks;

    /** Levels built on the same map see the same blocks. */
    public Level(ResourceKey<Level> dimension, Map<Long, BlockState> blocks) {
        this.dimension = dimension;
        this.blocks = blocks;
    }

    public Map<Long, BlockState> blocks() {
        return blocks;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos.m_121878_(), Blocks.f_50016_.m_49966_());
    }

    /**
     * The flags are ignored, whereas the game uses them for neighbour updates and client sync, and
     * this returns true even when the state is unchanged, where the game returns false.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_()) {
            return false;
        }
        if (state.m_60713_(Blocks.f_50016_)) {
            blocks.remove(pos.m_121878_());
        } else {
            blocks.put(pos.m_121878_(), state);
        }
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    public boolean m_46805_(BlockPos pos) {
        return true;
    }

    public int m_141937_() {
        return -64;
    }

    public int m_151558_() {
        return 320;
    }
}
