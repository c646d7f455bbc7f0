/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.client.gui.screens;

import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;

/** Joining a server: here a client-only world for that address, with no integrated server and no network. */
public class ConnectScreen {
    private static final Logger LOGGER = LogUtils.getLogger();

    public static void m_278792_(Screen parent, Minecraft minecraft, ServerAddress address, ServerData data, boolean quickPlay) {
        LOGGER.info("Connecting to {}, {}", address.host(), address.port());
        ClientLevel level = new ClientLevel(Level.OVERWORLD, new HashMap<>());
        LocalPlayer player = new LocalPlayer(level, UUID.randomUUID(), new Inventory());
        player.setPos(0.5, 64, 0.5);
        minecraft.joinWorld(level, player, null);
    }
}
