/* Stand-in of Forge 47 for running portalprep here: not Forge. */
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    ResourceLocation getKey(V value);

    V getValue(ResourceLocation key);

    <T extends V> T register(ResourceLocation key, T value);
}
