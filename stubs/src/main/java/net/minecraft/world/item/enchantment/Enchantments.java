/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

public class Enchantments {
    public static final Enchantment f_44952_ = new Enchantment(new ResourceLocation("minecraft", "infinity")); // INFINITY_ARROWS
}
