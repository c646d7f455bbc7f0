/* Stand-in of Forge 47 for running portalprep here: not Forge. */
package net.minecraftforge.client.event;

import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

import org.slf4j.Logger;

public class RegisterGuiOverlaysEvent extends Event {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final String namespace;
    private final List<Map.Entry<ResourceLocation, IGuiOverlay>> overlays;

    /** The overlays are those of the game's GUI, in drawing order; new ones get the mod's namespace. */
    public RegisterGuiOverlaysEvent(String namespace, List<Map.Entry<ResourceLocation, IGuiOverlay>> overlays) {
        this.namespace = namespace;
        this.overlays = overlays;
    }

    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        int index = overlays.stream().map(Map.Entry::getKey).toList().indexOf(other);
        if (index < 0) {
            throw new IllegalArgumentException("No overlay " + other);
        }
        ResourceLocation key = new ResourceLocation(namespace, id);
        overlays.add(index + 1, Map.entry(key, overlay));
        LOGGER.info("Registered GUI overlay {} above {}", key, other);
    }
}
