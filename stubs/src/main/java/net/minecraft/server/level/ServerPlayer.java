/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, UUID uuid, Inventory inventory) {
        super(level, uuid, inventory);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }
}
