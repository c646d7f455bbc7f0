/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50016_ = new Block(false); // AIR
    public static final Block f_50080_ = new Block(true); // OBSIDIAN
    public static final Block f_50142_ = new Block(false); // NETHER_PORTAL
    public static final Block f_50222_ = new Block(true); // STONE_BRICKS
    public static final Block f_50257_ = new Block(false); // END_PORTAL
    public static final Block f_50446_ = new Block(false); // END_GATEWAY
    public static final Block COBBLESTONE = new Block(true);
    public static final Block SAND = new FallingBlock();
    public static final Block SHULKER_BOX = new ShulkerBoxBlock();
}
