/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Members are added by Items as it registers them. */
public final class ItemTags {
    public static final TagKey<Item> f_271360_ = new TagKey<>(new ResourceLocation("minecraft", "pickaxes"));
    public static final TagKey<Item> f_13161_ = new TagKey<>(new ResourceLocation("minecraft", "arrows"));
}
