/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type {
        KEYSYM
    }
}
