/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package com.mojang.blaze3d.pipeline;

import java.awt.image.BufferedImage;

/** The frame the game draws into: a plain image of the window's size. */
public class RenderTarget {
    public final BufferedImage image;

    public RenderTarget(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }
}
