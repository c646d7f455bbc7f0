/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public boolean m_280555_() {
        return block.isSolid();
    }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        // Ignores level and pos, which the game hands on to the block.
        return block.isSolid() ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }
}
