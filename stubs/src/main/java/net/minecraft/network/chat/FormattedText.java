/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
