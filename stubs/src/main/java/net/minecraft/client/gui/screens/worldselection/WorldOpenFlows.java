/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.client.gui.screens.worldselection;

import com.mojang.logging.LogUtils;

import java.util.UUID;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldOptions;

import org.slf4j.Logger;

public class WorldOpenFlows {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Minecraft minecraft;

    public WorldOpenFlows(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** An empty world (all air) with a server level per dimension and the player at 0.5, 64, 0.5 in the overworld. */
    public void m_233157_(String levelId, LevelSettings settings, WorldOptions options,
            Function<RegistryAccess, WorldDimensions> dimensions) {
        // The dimensions the function returns are discarded and no save folder is written, unlike
        // the game, which generates and stores the world from them.
        dimensions.apply(new RegistryAccess() { });
        IntegratedServer server = new IntegratedServer();
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        Inventory inventory = new Inventory();
        ServerPlayer serverPlayer = new ServerPlayer(overworld, UUID.randomUUID(), inventory);
        server.m_6846_().add(serverPlayer);
        ClientLevel level = new ClientLevel(Level.OVERWORLD, overworld.blocks());
        LocalPlayer player = new LocalPlayer(level, serverPlayer.m_20148_(), inventory);
        LOGGER.info("Created singleplayer world {} ({}, seed {})", levelId, settings.gameType(), options.seed());
        minecraft.joinWorld(level, player, server);
        minecraft.movePlayer(0.5, 64, 0.5);
    }
}
