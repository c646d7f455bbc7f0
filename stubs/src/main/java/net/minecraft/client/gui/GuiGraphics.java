/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Paints onto the frame at the GUI scale, through the pose stack, and keeps every string it draws,
 * in order, for the host and the tests to read.
 */
public class GuiGraphics {
    private static final Map<ResourceLocation, Optional<BufferedImage>> TEXTURES = new HashMap<>();
    /**
     * Text is drawn with a 10 pt AWT monospaced face rather than the game's bitmap glyphs, so the
     * drawn pixels need not match the 6 px widths Font reports.
     */
    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10);

    private final Graphics2D g;
    private final int guiScale;
    private final PoseStack pose = new PoseStack();
    private final List<String> drawnStrings;

    public GuiGraphics(Graphics2D g, int guiScale, List<String> drawnStrings) {
        this.g = g;
        this.guiScale = guiScale;
        this.drawnStrings = drawnStrings;
        g.setFont(AWT_FONT);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public PoseStack m_280168_() {
        return pose;
    }

    private void paint(int color) {
        AffineTransform transform = AffineTransform.getScaleInstance(guiScale, guiScale);
        transform.concatenate(pose.last());
        g.setTransform(transform);
        g.setColor(new Color(color, true));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        paint(color);
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) {
            return 0;
        }
        drawnStrings.add(text);
        // A colour with no alpha is drawn opaque, as the game does.
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        if (shadow) {
            paint((argb & 0xFF000000) | (argb & 0xFCFCFC) >> 2);
            g.drawString(text, x + 1, y + 8);
        }
        paint(argb);
        g.drawString(text, x, y + 7);
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        String string = text.getString();
        m_280056_(font, string, centerX - font.m_92895_(string) / 2, y, color, true);
    }

    /** An item icon: a 16 px square in a colour taken from the item's id. */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) {
            int hash = String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_())).hashCode();
            m_280509_(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | (hash & 0x7F7F7F) + 0x404040);
        }
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // A texture that cannot be found draws nothing here, where the game shows its
        // missing-texture pattern; each lookup, found or not, is cached for the whole run.
        BufferedImage image = TEXTURES.computeIfAbsent(texture, GuiGraphics::readTexture).orElse(null);
        if (image == null) {
            return;
        }
        paint(0xFFFFFFFF);
        int sx = (int) u * image.getWidth() / textureWidth;
        int sy = (int) v * image.getHeight() / textureHeight;
        g.drawImage(image, x, y, x + width, y + height, sx, sy,
                sx + width * image.getWidth() / textureWidth, sy + height * image.getHeight() / textureHeight, null);
    }

    private static Optional<BufferedImage> readTexture(ResourceLocation texture) {
        try (InputStream in = GuiGraphics.class.getClassLoader()
                .getResourceAsStream("assets/" + texture.m_135827_() + "/" + texture.m_135815_())) {
            return in == null ? Optional.empty() : Optional.ofNullable(ImageIO.read(in));
        } catch (IOException ex) {
            return Optional.empty();
        }
    }

    public void m_280245_(Font font, List<? extends FormattedCharSequence> lines, int mouseX, int mouseY) {
        int width = lines.stream().mapToInt(line -> font.m_92895_(line.text())).max().orElse(0);
        // The tooltip always sits 12 px right of and above the mouse, where the game moves a
        // tooltip that would leave the screen.
        int x = mouseX + 12;
        int y = mouseY - 12;
        m_280509_(x - 3, y - 3, x + width + 3, y + lines.size() * 10 + 1, 0xF0100010);
        for (FormattedCharSequence line : lines) {
            m_280056_(font, line.text(), x, y, 0xFFFFFFFF, true);
            y += 10;
        }
    }
}
