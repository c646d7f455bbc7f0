/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.server;

import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

/** A server level for each dimension; tasks run on the caller's thread, as there is no server thread. */
public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final Map<ResourceKey<Level>, ServerLevel> levels = Map.of(Level.OVERWORLD, new ServerLevel(Level.OVERWORLD),
            Level.NETHER, new ServerLevel(Level.NETHER), Level.END, new ServerLevel(Level.END));

    public PlayerList m_6846_() {
        return playerList;
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public void m_18709_(Runnable task) {
        task.run();
    }
}
