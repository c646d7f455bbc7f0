/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name;
    private final int key;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public int getKey() {
        return key;
    }

    public String getCategory() {
        return category;
    }

    /** One press of the bound key, as the keyboard handler counts it. */
    public void click() {
        clickCount++;
    }

    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** Printable keys are named by their character (71 is "G"). */
    public Component m_90863_() {
        return Component.m_237113_(key > 32 && key < 127 ? String.valueOf((char) key) : "key " + key);
    }
}
