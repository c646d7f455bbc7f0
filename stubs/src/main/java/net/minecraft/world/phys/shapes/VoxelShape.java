/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.world.phys.shapes;

/** Only the two shapes the stand-in's blocks have: a full cube or nothing. */
public final class VoxelShape {
    public static final VoxelShape BLOCK = new VoxelShape();
    public static final VoxelShape EMPTY = new VoxelShape();
}
