/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.util;

public class Mth {
    public static int m_14107_(double value) {
        return (int) Math.floor(value);
    }

    public static int m_14165_(double value) {
        return (int) Math.ceil(value);
    }
}
