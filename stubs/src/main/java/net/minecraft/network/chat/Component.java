/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    /**
     * Plain text only here, while the game's sequence gives each character its style.
     */
    default FormattedCharSequence m_7532_() {
        String text = getString();
        return () -> text;
    }
}
