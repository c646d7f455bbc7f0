/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.client.multiplayer;

public record ServerData(String name, String ip, boolean lan) {
}
