/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public boolean f_92062_; // hideGui (F1)
    public String f_92075_ = "en_us"; // languageCode
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final OptionInstance<Integer> guiScale = new OptionInstance<>(0);

    /** 0 is automatic. */
    public OptionInstance<Integer> m_231928_() {
        return guiScale;
    }
}
