/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.server.level;

import java.util.HashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(ResourceKey<Level> dimension) {
        super(dimension, new HashMap<>());
    }
}
