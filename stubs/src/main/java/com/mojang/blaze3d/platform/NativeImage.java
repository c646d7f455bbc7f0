/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final BufferedImage image;

    public NativeImage(BufferedImage image) {
        this.image = image;
    }

    public void m_85056_(File file) throws IOException {
        if (!ImageIO.write(image, "png", file)) {
            throw new IOException("No PNG writer");
        }
    }

    /**
     * Empty, unlike the game's, which frees native pixel memory.
     */
    @Override
    public void close() {
    }
}
