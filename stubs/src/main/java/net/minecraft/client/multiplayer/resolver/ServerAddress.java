/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.client.multiplayer.resolver;

public record ServerAddress(String host, int port) {
    /** "host" or "host:port"; the port defaults to 25565. */
    public static ServerAddress m_171864_(String address) {
        int colon = address.lastIndexOf(':');
        if (colon > 0) {
            try {
                return new ServerAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
            } catch (NumberFormatException ex) {
                return new ServerAddress(address, 25565);
            }
        }
        return new ServerAddress(address, 25565);
    }
}
