/* Stand-in of Forge 47 for running portalprep here: not Forge. */
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/** The in-game GUI: its overlays, drawn in order. */
public class ForgeGui {
    private final List<Map.Entry<ResourceLocation, IGuiOverlay>> overlays =
            new ArrayList<>(List.of(Map.entry(VanillaGuiOverlay.HOTBAR.id(), VanillaGuiOverlay.HOTBAR.overlay())));

    public List<Map.Entry<ResourceLocation, IGuiOverlay>> overlays() {
        return overlays;
    }

    public void render(GuiGraphics graphics, float partialTick, int width, int height) {
        for (Map.Entry<ResourceLocation, IGuiOverlay> overlay : overlays) {
            overlay.getValue().render(this, graphics, partialTick, width, height);
        }
    }
}
