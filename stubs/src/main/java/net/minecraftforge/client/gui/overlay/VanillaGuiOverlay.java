/* Stand-in of Forge 47 for running portalprep here: not Forge. */
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    /** A plain hotbar: nine empty slots at the bottom centre. */
    HOTBAR("hotbar", (gui, graphics, partialTick, width, height) -> {
        graphics.m_280509_(width / 2 - 91, height - 22, width / 2 + 91, height, 0xC0303030);
        for (int slot = 0; slot < 9; slot++) {
            graphics.m_280509_(width / 2 - 88 + slot * 20, height - 19, width / 2 - 72 + slot * 20, height - 3, 0x80808080);
        }
    });

    private final ResourceLocation id;
    private final IGuiOverlay overlay;

    VanillaGuiOverlay(String id, IGuiOverlay overlay) {
        this.id = new ResourceLocation("minecraft", id);
        this.overlay = overlay;
    }

    public ResourceLocation id() {
        return id;
    }

    public IGuiOverlay overlay() {
        return overlay;
    }
}
