/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft;

import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;

public class Util {
    private static final Logger LOGGER = LogUtils.getLogger();
    /** Every address the platform was asked to open, in order. */
    public static final List<String> OPENED_URIS = new CopyOnWriteArrayList<>();

    public static OS m_137581_() {
        return OS.LINUX;
    }

    public enum OS {
        LINUX;

        /** Logs the address it would open; no browser is started. */
        public void m_137646_(String uri) {
            LOGGER.info("Opening URI {}", uri);
            OPENED_URIS.add(uri);
        }
    }
}
