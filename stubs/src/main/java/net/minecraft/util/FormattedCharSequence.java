/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.util;

/** One line of text, already resolved in the language of the moment it was made. */
@FunctionalInterface
public interface FormattedCharSequence {
    String text();
}
