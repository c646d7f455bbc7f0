/*
 * Exercises MinecraftInventoryExtractor, both on a LocalPlayer and on single stacks. extract walks
 * the player's inventory into an InventorySnapshot in a fixed order and records whether a
 * container could not be read. toSnapshot turns one stack at a given location into a
 * CarriedItemSnapshot, whose flags feed the inspector's rules. The assertions compare item ids,
 * locations, counts, remaining uses and flags with expected values.
 */
package com.valtalor.portalprep.inventory;

import static com.valtalor.portalprep.GameHarness.shulker;
import static com.valtalor.portalprep.GameHarness.stack;
import static com.valtalor.portalprep.GameHarness.worn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.datafixers.util.Pair;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class MinecraftInventoryExtractorTest {
    /**
     * JUnit 5 gives each test method a new instance, so every test starts with a fresh player
     * whose slots are empty.
     */
    private final LocalPlayer player = new LocalPlayer(new ClientLevel(Level.OVERWORLD, new HashMap<>()), UUID.randomUUID(), new Inventory());

    private static CarriedItemSnapshot snapshot(ItemStack stack) {
        return MinecraftInventoryExtractor.toSnapshot(null, stack, ItemSlotLocation.HOTBAR);
    }

    @Test
    void slotsAreWalkedMainOffhandArmorAndShulkersAreReplacedByTheirContents() {
        Inventory inventory = player.m_150109_();
        // Slot 0 holds a shulker containing a flint and steel, a worn pickaxe and a nested
        // shulker. The expected list puts those contents in the shulker's place and shows the
        // nested shulker as a single SHULKER_BOX item whose own contents are not listed.
        inventory.m_6836_(0, shulker(new ItemStack(Items.f_42409_), worn(Items.f_42385_, 20), shulker(new ItemStack(Items.f_42447_))));
        // Slot 8 still counts as HOTBAR and slot 9 as MAIN_INVENTORY, as the expected locations
        // show.
        inventory.m_6836_(8, stack(Items.f_42406_, 5));
        inventory.m_6836_(9, stack(Items.f_42594_, 64));
        player.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42411_));
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42476_));

        InventorySnapshot snapshot = MinecraftInventoryExtractor.extract(player);
        // The expected order is the slots by index, with shulker contents in place, then the
        // offhand, then armor.
        assertEquals(List.of("minecraft:flint_and_steel SHULKER_BOX", "minecraft:iron_pickaxe SHULKER_BOX",
                        "minecraft:shulker_box SHULKER_BOX", "minecraft:bread HOTBAR", "minecraft:cobblestone MAIN_INVENTORY",
                        "minecraft:bow OFFHAND", "minecraft:golden_helmet ARMOR"),
                snapshot.items().stream().map(i -> i.itemId() + " " + i.location()).toList());
        // The pickaxe keeps its 20 remaining uses inside the shulker, and the counts 5 and 64 come
        // through unchanged.
        assertEquals(List.of(20, 5, 64), List.of(snapshot.items().get(1).remainingUses(), snapshot.items().get(3).count(),
                snapshot.items().get(4).count()));
        assertFalse(snapshot.hasOpaqueModdedContainers());
        // A null player gives a snapshot equal to the empty one.
        assertEquals(InventorySnapshot.empty(), MinecraftInventoryExtractor.extract(null));
    }

    @Test
    void flagsComeFromTheItemsTypesTagsFoodAndEnchantments() {
        ItemStack infinityBow = new ItemStack(Items.f_42411_);
        infinityBow.m_41663_(Enchantments.f_44952_, 1);
        // A plain Item whose only link to harm is a poison effect with a 0.5 chance in its food
        // properties is expected to be flagged harmful.
        Item poisonSnack = new Item(new Item.Properties().food(new FoodProperties(2, 0.1F,
                List.of(Pair.of(new MobEffectInstance(MobEffects.POISON, 100, 0), 0.5F)))));
        Map<String, Predicate<CarriedItemSnapshot>> flags = Map.of(
                "pickaxe", CarriedItemSnapshot::isPickaxe, "tool", CarriedItemSnapshot::isWeaponOrTool,
                "gold", CarriedItemSnapshot::isGoldArmor, "igniter", CarriedItemSnapshot::isIgniter,
                "harmful", CarriedItemSnapshot::isHarmfulFood, "solid", CarriedItemSnapshot::isSolidBuildingBlock,
                "arrow", CarriedItemSnapshot::isArrow, "infinity", CarriedItemSnapshot::hasInfinityEnchantment);
        Map<ItemStack, String> expected = new LinkedHashMap<>();
        expected.put(new ItemStack(Items.f_42385_), "pickaxe tool");
        expected.put(infinityBow, "infinity tool");
        expected.put(new ItemStack(Items.f_42411_), "tool");
        expected.put(new ItemStack(Items.f_42477_), "gold");
        // The chestplate sets none of these eight flags, although isArmor holds for it, as checked
        // below.
        expected.put(new ItemStack(Items.f_42473_), "");
        expected.put(new ItemStack(Items.f_42613_), "igniter");
        expected.put(new ItemStack(Items.f_42409_), "igniter tool");
        expected.put(new ItemStack(Items.f_42406_), "");
        expected.put(new ItemStack(Items.f_42583_), "harmful");
        expected.put(new ItemStack(Items.f_42730_), "harmful");
        expected.put(new ItemStack(poisonSnack), "harmful");
        expected.put(new ItemStack(Items.f_41999_), "solid");
        expected.put(new ItemStack(Items.f_41830_), "");
        expected.put(new ItemStack(Items.f_42265_), "");
        expected.put(new ItemStack(Items.ARROW), "arrow");
        // Both sides are sorted, so flag order does not matter; an empty expectation splits into
        // one empty token, which the filter drops.
        expected.forEach((stack, names) -> {
            CarriedItemSnapshot item = snapshot(stack);
            List<String> set = flags.entrySet().stream().filter(e -> e.getValue().test(item)).map(Map.Entry::getKey).sorted().toList();
            // The item id becomes the failure message, naming the stack that went wrong.
            assertEquals(List.of(names.split(" ")).stream().filter(s -> !s.isEmpty()).sorted().toList(), set, item.itemId());
        });
        assertTrue(snapshot(new ItemStack(Items.f_42406_)).isEdible());
        assertTrue(snapshot(new ItemStack(Items.f_42447_)).isWaterBucket());
        assertTrue(snapshot(new ItemStack(Items.f_42473_)).isArmor());
    }

    @Test
    void aModdedBagIsFlaggedAsAContainerThatCannotBeRead() {
        Item backpack = ForgeRegistries.ITEMS.register(new ResourceLocation("othermod", "leather_backpack"), new Item(new Item.Properties()));
        player.m_150109_().m_6836_(20, new ItemStack(backpack));
        // One plain item registered under the othermod namespace, placed in slot 20, is enough to
        // set the flag.
        assertTrue(MinecraftInventoryExtractor.extract(player).hasOpaqueModdedContainers());
    }
}
