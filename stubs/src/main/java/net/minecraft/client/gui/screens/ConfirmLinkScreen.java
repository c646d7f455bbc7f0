/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.client.gui.screens;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** Asks before a link opens: "Yes" calls back with true, "No" with false. */
public class ConfirmLinkScreen extends Screen {
    private final BooleanConsumer callback;
    private final String url;

    /**
     * The trusted flag is ignored here; in the game an untrusted link adds a warning line.
     */
    public ConfirmLinkScreen(BooleanConsumer callback, String url, boolean trusted) {
        super(Component.m_237113_("Do you want to open this link?"));
        this.callback = callback;
        this.url = url;
    }

    @Override
    protected void m_7856_() {
        // Only Yes and No are offered; the game also offers a copy button.
        m_142416_(Button.m_253074_(Component.m_237113_("Yes"), b -> callback.accept(true))
                .m_252987_(f_96543_ / 2 - 155, f_96544_ / 6 + 96, 150, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("No"), b -> callback.accept(false))
                .m_252987_(f_96543_ / 2 + 5, f_96544_ / 6 + 96, 150, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 70, 0xFFFFFFFF);
        graphics.m_280653_(f_96547_, Component.m_237113_(url), f_96543_ / 2, 90, 0xFFA0A0A0);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
