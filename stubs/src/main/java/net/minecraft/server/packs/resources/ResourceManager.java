/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.server.packs.resources;

/** Resources are read straight from the class path here. */
public interface ResourceManager {
}
