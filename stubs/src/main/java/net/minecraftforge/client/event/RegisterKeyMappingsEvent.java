/* Stand-in of Forge 47 for running portalprep here: not Forge. */
package net.minecraftforge.client.event;

import com.mojang.logging.LogUtils;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.Event;

import org.slf4j.Logger;

public class RegisterKeyMappingsEvent extends Event {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    public void register(KeyMapping mapping) {
        options.keyMappings.add(mapping);
        // Logs each mapping, which Forge's event does not.
        LOGGER.info("Registered key mapping {} ({}, category {})", mapping.getName(),
                mapping.m_90863_().getString(), mapping.getCategory());
    }
}
