/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;

public class Screenshot {
    public static NativeImage m_92279_(RenderTarget target) {
        // Unlike the game, which reads the frame's pixels back from the GPU, this copies an
        // in-memory AWT image.
        BufferedImage copy = new BufferedImage(target.image.getWidth(), target.image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        copy.getGraphics().drawImage(target.image, 0, 0, null);
        return new NativeImage(copy);
    }
}
