/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.world.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private final int maxDamage;
    private final FoodProperties food;

    public Item(Properties properties) {
        this.maxDamage = properties.durability;
        this.food = properties.food;
    }

    @Override
    public Item asItem() {
        return this;
    }

    /** 0 when the item takes no damage. */
    public int getMaxDamage() {
        return maxDamage;
    }

    public FoodProperties getFoodProperties() {
        return food;
    }

    /**
     * Only durability and food are kept here, while the game's Properties also carry settings such
     * as stack size and rarity.
     */
    public static class Properties {
        private int durability;
        private FoodProperties food;

        public Properties durability(int durability) {
            this.durability = durability;
            return this;
        }

        public Properties food(FoodProperties food) {
            this.food = food;
            return this;
        }
    }
}
