/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.client.multiplayer;

import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    /** In a singleplayer world the map is the server level's own, which is the stand-in's sync. */
    public ClientLevel(ResourceKey<Level> dimension, Map<Long, BlockState> blocks) {
        super(dimension, blocks);
    }
}
