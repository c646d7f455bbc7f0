/* Stand-in of Forge 47 for running portalprep here: not Forge. */
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = new Registry<>();

    static {
        // Items fills the registry as it loads, so a lookup never sees it empty.
        try {
            Class.forName("net.minecraft.world.item.Items");
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static final class Registry<V> implements IForgeRegistry<V> {
        private final Map<ResourceLocation, V> byKey = new HashMap<>();
        private final Map<V, ResourceLocation> keys = new HashMap<>();

        @Override
        public ResourceLocation getKey(V value) {
            return keys.get(value);
        }

        @Override
        public V getValue(ResourceLocation key) {
            // An unknown key gives null here, unlike Forge, whose item registry returns its
            // default, air.
            return byKey.get(key);
        }

        @Override
        public <T extends V> T register(ResourceLocation key, T value) {
            byKey.put(key, value);
            keys.put(value, key);
            return value;
        }
    }
}
