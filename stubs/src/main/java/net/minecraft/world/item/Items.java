/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.world.item;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

/** The items that the mod and its self-test name, with their real types, durability and food. */
public class Items {
    public static final Item f_41852_ = register("air", new AirItem(new Item.Properties()));
    public static final Item f_41830_ = register("sand", new BlockItem(Blocks.SAND, new Item.Properties()));
    public static final Item f_41999_ = register("obsidian", new BlockItem(Blocks.f_50080_, new Item.Properties()));
    public static final Item f_42594_ = register("cobblestone", new BlockItem(Blocks.COBBLESTONE, new Item.Properties()));
    public static final Item f_42265_ = register("shulker_box", new BlockItem(Blocks.SHULKER_BOX, new Item.Properties()));
    public static final Item f_42385_ = register("iron_pickaxe", new PickaxeItem(new Item.Properties().durability(250)));
    public static final Item f_42390_ = register("diamond_pickaxe", new PickaxeItem(new Item.Properties().durability(1561)));
    /**
     * FlintAndSteelItem has an empty body here, so it lights no fire, unlike the game.
     */
    public static final Item f_42409_ = register("flint_and_steel", new FlintAndSteelItem(new Item.Properties().durability(64)));
    public static final Item f_42613_ = register("fire_charge", new FireChargeItem(new Item.Properties()));
    public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties().durability(384)));
    public static final Item ARROW = register("arrow", new ArrowItem(new Item.Properties()));
    public static final Item f_42447_ = register("water_bucket", new BucketItem(new Item.Properties()));
    public static final Item f_42472_ = armor("diamond_helmet", ArmorMaterials.DIAMOND, ArmorItem.Type.HELMET, 363);
    public static final Item f_42473_ = armor("diamond_chestplate", ArmorMaterials.DIAMOND, ArmorItem.Type.CHESTPLATE, 528);
    public static final Item f_42476_ = armor("golden_helmet", ArmorMaterials.GOLD, ArmorItem.Type.HELMET, 77);
    public static final Item f_42477_ = armor("golden_chestplate", ArmorMaterials.GOLD, ArmorItem.Type.CHESTPLATE, 112);
    public static final Item f_42478_ = armor("golden_leggings", ArmorMaterials.GOLD, ArmorItem.Type.LEGGINGS, 105);
    public static final Item f_42479_ = armor("golden_boots", ArmorMaterials.GOLD, ArmorItem.Type.BOOTS, 91);
    public static final Item f_42522_ = register("compass", new CompassItem(new Item.Properties()));
    /**
     * EnderEyeItem has an empty body here, so it neither flies toward a stronghold nor fills end
     * portal frames as in the game.
     */
    public static final Item f_42545_ = register("ender_eye", new EnderEyeItem(new Item.Properties()));
    public static final Item f_42406_ = food("bread", 5, 0.6F);
    public static final Item f_42580_ = food("cooked_beef", 8, 0.8F);
    public static final Item f_42677_ = food("golden_carrot", 6, 1.2F);
    /**
     * SuspiciousStewItem has an empty body here, so the effects the game reads from the stew's tag
     * on eating never apply; the food itself lists none, as in the game.
     */
    public static final Item f_42718_ = register("suspicious_stew", new SuspiciousStewItem(new Item.Properties().food(new FoodProperties(6, 0.6F, List.of()))));
    /**
     * ChorusFruitItem has an empty body here, so eating it never teleports the eater as the game
     * does.
     */
    public static final Item f_42730_ = register("chorus_fruit", new ChorusFruitItem(new Item.Properties().food(new FoodProperties(4, 0.3F, List.of()))));
    public static final Item f_42581_ = food("chicken", 2, 0.3F, effect(MobEffects.HUNGER, 600, 0, 0.3F));
    public static final Item f_42583_ = food("rotten_flesh", 4, 0.1F, effect(MobEffects.HUNGER, 600, 0, 0.8F));
    public static final Item f_42591_ = food("spider_eye", 2, 0.8F, effect(MobEffects.POISON, 100, 0, 1.0F));
    public static final Item f_42675_ = food("poisonous_potato", 2, 0.3F, effect(MobEffects.POISON, 100, 0, 0.6F));
    public static final Item f_42529_ = food("pufferfish", 1, 0.1F, effect(MobEffects.POISON, 1200, 1, 1.0F),
            effect(MobEffects.HUNGER, 300, 2, 1.0F), effect(MobEffects.CONFUSION, 300, 0, 1.0F));

    static {
        ItemTags.f_271360_.add(f_42385_);
        ItemTags.f_271360_.add(f_42390_);
        ItemTags.f_13161_.add(ARROW);
    }

    private static Item register(String path, Item item) {
        return ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", path), item);
    }

    private static Item armor(String path, ArmorMaterial material, ArmorItem.Type type, int durability) {
        return register(path, new ArmorItem(material, type, new Item.Properties().durability(durability)));
    }

    @SafeVarargs
    private static Item food(String path, int nutrition, float saturation, Pair<MobEffectInstance, Float>... effects) {
        return register(path, new Item(new Item.Properties().food(new FoodProperties(nutrition, saturation, List.of(effects)))));
    }

    private static Pair<MobEffectInstance, Float> effect(MobEffect effect, int duration, int amplifier, float chance) {
        return Pair.of(new MobEffectInstance(effect, duration, amplifier), chance);
    }
}
