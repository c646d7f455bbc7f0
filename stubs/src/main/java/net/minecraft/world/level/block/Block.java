/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A solid block is a full cube that blocks motion; any other has no collision. */
public class Block {
    private final boolean solid;
    private final BlockState defaultState = new BlockState(this);

    public Block(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    public static boolean m_49916_(VoxelShape shape) {
        return shape == VoxelShape.BLOCK;
    }
}
