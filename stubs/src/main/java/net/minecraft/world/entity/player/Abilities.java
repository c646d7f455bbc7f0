/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35935_; // flying
}
