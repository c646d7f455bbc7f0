/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.world.level.levelgen;

/** The stand-in's worlds always have the overworld, the Nether and the End. */
public class WorldDimensions {
}
