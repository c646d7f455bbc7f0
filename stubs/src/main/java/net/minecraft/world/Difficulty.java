/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.world;

public enum Difficulty {
    NORMAL
}
