/*
 * Checks InventoryInspector one rule at a time: each test builds CarriedItemSnapshot entries at
 * chosen slot locations, runs a single CheckRuleId through evaluateRule, and compares a compact
 * "status key-suffix [args]" string. Durability arguments are percents of remaining uses, rounded
 * to the nearest whole number; for example, 9 of a flint and steel's 64 uses gives 14. Config
 * changes made inside a test carry over to that test's later assertions, so the order of the
 * assertions matters. JUnit 5 makes a fresh instance for each test method, so nothing leaks
 * between tests. The last test covers inspectProfile, which lists a profile's findings with their
 * alert and snooze flags.
 */
package com.valtalor.portalprep.inventory;

import static com.valtalor.portalprep.GameHarness.shulker;
import static com.valtalor.portalprep.GameHarness.stack;
import static com.valtalor.portalprep.GameHarness.worn;
import static com.valtalor.portalprep.inventory.ItemSlotLocation.ARMOR;
import static com.valtalor.portalprep.inventory.ItemSlotLocation.HOTBAR;
import static com.valtalor.portalprep.inventory.ItemSlotLocation.MAIN_INVENTORY;
import static com.valtalor.portalprep.inventory.ItemSlotLocation.SHULKER_BOX;
import static com.valtalor.portalprep.model.CheckRuleId.END_BLOCKS;
import static com.valtalor.portalprep.model.CheckRuleId.END_BOW_AMMO;
import static com.valtalor.portalprep.model.CheckRuleId.END_GEAR_DURABILITY;
import static com.valtalor.portalprep.model.CheckRuleId.END_WATER_BUCKET;
import static com.valtalor.portalprep.model.CheckRuleId.NETHER_FOOD;
import static com.valtalor.portalprep.model.CheckRuleId.NETHER_GEAR_DURABILITY;
import static com.valtalor.portalprep.model.CheckRuleId.NETHER_GOLD_ARMOR;
import static com.valtalor.portalprep.model.CheckRuleId.NETHER_IGNITER;
import static com.valtalor.portalprep.model.CheckRuleId.NETHER_PICKAXE;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valtalor.portalprep.config.PortalPrepConfig;
import com.valtalor.portalprep.model.CheckFinding;
import com.valtalor.portalprep.model.CheckRuleId;
import com.valtalor.portalprep.model.PrepProfile;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.Test;

/** Each rule's order of OK, LOW_DURABILITY, IN_SHULKER, EQUIP_NEEDED and MISSING, with the default thresholds. */
class InventoryInspectorTest {
    /**
     * Built from null, so each test starts from the defaults the assertions rely on: a minimum of
     * 16 food, 64 blocks and 32 arrows.
     */
    private final PortalPrepConfig config = new PortalPrepConfig(null);

    /**
     * Goes through MinecraftInventoryExtractor.toSnapshot, so flags such as pickaxe or harmful
     * food are derived as they are during extraction.
     */
    private static CarriedItemSnapshot at(ItemSlotLocation location, ItemStack stack) {
        return MinecraftInventoryExtractor.toSnapshot(null, stack, location);
    }

    private static CarriedItemSnapshot at(ItemSlotLocation location, Item item) {
        return at(location, new ItemStack(item));
    }

    /** "STATUS last-part-of-message-key [args]". */
    private String check(CheckRuleId rule, CarriedItemSnapshot... items) {
        // The two booleans after config are the same for every rule checked here.
        CheckFinding finding = InventoryInspector.evaluateRule(rule, new InventorySnapshot(List.of(items), false), config, true, false);
        String key = finding.messageKey();
        // Keeps only the text after the last dot of the message key, so "a.b.low_durability"
        // becomes "low_durability"; Arrays.toString prints a finding with no args as [].
        return finding.status() + " " + key.substring(key.lastIndexOf('.') + 1) + " " + Arrays.toString(finding.messageArgs());
    }

    private static ItemStack infinityBow() {
        ItemStack bow = new ItemStack(Items.f_42411_);
        bow.m_41663_(Enchantments.f_44952_, 1);
        return bow;
    }

    @Test
    void igniterPrefersHealthyThenMostDurableWornThenShulker() {
        // A healthy igniter outside a shulker wins over the one inside it, and f_42613_ counts as
        // an igniter although it is not flagged as a tool.
        assertEquals("OK ok []", check(NETHER_IGNITER, at(SHULKER_BOX, Items.f_42409_), at(MAIN_INVENTORY, Items.f_42613_)));
        // Both hotbar igniters are worn; the more durable one, 9 of 64 uses, gives 14, and the
        // fresh one in the shulker does not lift the status.
        assertEquals("LOW_DURABILITY low_durability [14]",
                check(NETHER_IGNITER, at(HOTBAR, worn(Items.f_42409_, 5)), at(HOTBAR, worn(Items.f_42409_, 9)), at(SHULKER_BOX, Items.f_42409_)));
        assertEquals("IN_SHULKER in_shulker []", check(NETHER_IGNITER, at(SHULKER_BOX, Items.f_42409_)));
        assertEquals("MISSING missing []", check(NETHER_IGNITER));
    }

    @Test
    void foodCountsOnlySafeFoodAtHandAgainstTheMinimum() {
        // The args are the safe food count at hand and the minimum; the default minimum is 16, so
        // exactly 16 passes.
        assertEquals("OK ok [16, 16]", check(NETHER_FOOD, at(HOTBAR, stack(Items.f_42406_, 16))));
        // 10 bread at hand is short of 16, so the 8 food in the shulker make the status
        // IN_SHULKER, with 8 as the only argument.
        assertEquals("IN_SHULKER in_shulker [8]", check(NETHER_FOOD, at(HOTBAR, stack(Items.f_42406_, 10)), at(SHULKER_BOX, stack(Items.f_42580_, 8))));
        // The 30 harmful f_42583_ count for nothing; held at hand they give the key harmful_only,
        // while the same stack in a shulker gives plain missing.
        assertEquals("MISSING harmful_only [10, 16]", check(NETHER_FOOD, at(HOTBAR, stack(Items.f_42406_, 10)), at(HOTBAR, stack(Items.f_42583_, 30))));
        assertEquals("MISSING missing [10, 16]", check(NETHER_FOOD, at(HOTBAR, stack(Items.f_42406_, 10)), at(SHULKER_BOX, stack(Items.f_42583_, 30))));
        // Lowering the minimum to 8 turns the same 10 bread into OK.
        config.setMinFoodCount(8);
        assertEquals("OK ok [10, 8]", check(NETHER_FOOD, at(HOTBAR, stack(Items.f_42406_, 10))));
    }

    @Test
    void pickaxeReportsWornSpareBestWornShulkerOrMissing() {
        // The iron pickaxe's 20 of 250 uses is 8%, which is low by default, but the unworn
        // f_42390_ on the hotbar makes the result ok_spare.
        assertEquals("OK ok_spare []", check(NETHER_PICKAXE, at(MAIN_INVENTORY, worn(Items.f_42385_, 20)), at(HOTBAR, Items.f_42390_)));
        // Of two worn pickaxes the better one is reported: 30 of 250 is 12%. A fresh pickaxe in a
        // shulker is not counted as a spare.
        assertEquals("LOW_DURABILITY low_durability [12]",
                check(NETHER_PICKAXE, at(HOTBAR, worn(Items.f_42385_, 20)), at(HOTBAR, worn(Items.f_42385_, 30)), at(SHULKER_BOX, Items.f_42390_)));
        assertEquals("IN_SHULKER in_shulker []", check(NETHER_PICKAXE, at(SHULKER_BOX, Items.f_42390_)));
        // A flint and steel is not a pickaxe, so the rule finds nothing.
        assertEquals("MISSING missing []", check(NETHER_PICKAXE, at(HOTBAR, Items.f_42409_)));
        // With a 5% minimum, the same 8% pickaxe passes.
        config.setMinDurabilityPercent(5);
        assertEquals("OK ok []", check(NETHER_PICKAXE, at(HOTBAR, worn(Items.f_42385_, 20))));
    }

    @Test
    void goldArmorMustBeWornAndWhole() {
        // Only an item in the ARMOR location satisfies the rule.
        assertEquals("OK ok []", check(NETHER_GOLD_ARMOR, at(ARMOR, Items.f_42479_)));
        // A gold armor item on the hotbar does not excuse a worn golden helmet; its 5 of 77 uses
        // rounds to 6%.
        assertEquals("LOW_DURABILITY low_durability [6]", check(NETHER_GOLD_ARMOR, at(ARMOR, worn(Items.f_42476_, 5)), at(HOTBAR, Items.f_42477_)));
        // Gold armor that is carried but not worn, with only f_42472_ in the armor slot, gives
        // EQUIP_NEEDED.
        assertEquals("EQUIP_NEEDED equip_needed []", check(NETHER_GOLD_ARMOR, at(HOTBAR, Items.f_42478_), at(ARMOR, Items.f_42472_)));
        assertEquals("IN_SHULKER in_shulker []", check(NETHER_GOLD_ARMOR, at(SHULKER_BOX, Items.f_42476_)));
        // Wearing f_42472_ counts as wearing no gold armor.
        assertEquals("MISSING missing []", check(NETHER_GOLD_ARMOR, at(ARMOR, Items.f_42472_)));
    }

    @Test
    void gearDurabilityChecksWornArmorThenToolsAtHandThatNoOtherRuleCovers() {
        // With nothing carried, the End variant reports no_armor while the Nether variant passes,
        // so only the End variant requires armor.
        assertEquals("MISSING no_armor []", check(END_GEAR_DURABILITY));
        assertEquals("OK ok []", check(NETHER_GEAR_DURABILITY));
        // Armor is checked first: the chestplate's 26 of 528 uses rounds to 5% and is reported,
        // although the hotbar bow at 3% is also low.
        assertEquals("LOW_DURABILITY armor_low [Diamond Chestplate, 5]",
                check(NETHER_GEAR_DURABILITY, at(ARMOR, worn(Items.f_42473_, 26)), at(HOTBAR, worn(Items.f_42411_, 10))));

        CarriedItemSnapshot wornGoldHelmet = at(ARMOR, worn(Items.f_42476_, 5));
        CarriedItemSnapshot wornPickaxe = at(HOTBAR, worn(Items.f_42385_, 20));
        CarriedItemSnapshot wornFlint = at(HOTBAR, worn(Items.f_42409_, 5));
        // While NETHER_GOLD_ARMOR, NETHER_PICKAXE and NETHER_IGNITER are enabled, each of these
        // three items is left to its own rule, and this rule skips it.
        assertEquals("OK ok []", check(NETHER_GEAR_DURABILITY, wornGoldHelmet, wornPickaxe, wornFlint));
        // Disabling a rule hands its items to this one, and the change stays in force for the rest
        // of the test.
        config.setRuleEnabled(NETHER_GOLD_ARMOR, false);
        assertEquals("LOW_DURABILITY armor_low [Golden Helmet, 6]", check(NETHER_GEAR_DURABILITY, wornGoldHelmet));

        config.setRuleEnabled(NETHER_PICKAXE, false);
        // NETHER_IGNITER is still on, so the flint is skipped and only the 8% pickaxe is reported.
        assertEquals("LOW_DURABILITY tool_low [Iron Pickaxe, 8]", check(NETHER_GEAR_DURABILITY, wornPickaxe, wornFlint));
        // A healthy spare in MAIN_INVENTORY excuses the worn hotbar tool.
        assertEquals("OK ok []", check(NETHER_GEAR_DURABILITY, wornPickaxe, at(MAIN_INVENTORY, Items.f_42390_)));

        config.setRuleEnabled(NETHER_IGNITER, false);
        // 5 of 64 uses rounds to 8%.
        assertEquals("LOW_DURABILITY tool_low [Flint And Steel, 8]", check(NETHER_GEAR_DURABILITY, wornFlint));
        assertEquals("OK ok []", check(NETHER_GEAR_DURABILITY, wornFlint, at(MAIN_INVENTORY, Items.f_42409_)));
        // A worn tool held only in MAIN_INVENTORY is not reported.
        assertEquals("OK ok []", check(NETHER_GEAR_DURABILITY, at(MAIN_INVENTORY, worn(Items.f_42409_, 5))));

        CarriedItemSnapshot diamondHelmet = at(ARMOR, Items.f_42472_);
        // The worn bow is left to END_BOW_AMMO while that rule is on, and the unworn f_42472_ in
        // ARMOR meets the armor requirement.
        assertEquals("OK ok []", check(END_GEAR_DURABILITY, diamondHelmet, at(HOTBAR, worn(Items.f_42411_, 10))));
        config.setRuleEnabled(END_BOW_AMMO, false);
        // 10 of a bow's 384 uses rounds to 3%.
        assertEquals("LOW_DURABILITY tool_low [Bow, 3]", check(END_GEAR_DURABILITY, diamondHelmet, at(HOTBAR, worn(Items.f_42411_, 10))));
    }

    @Test
    void buildingBlocksCountSolidBlocksAtHandThenInShulkers() {
        // Only solid blocks count: the 64 of f_41830_ add nothing, leaving 16 against the default
        // 64.
        assertEquals("MISSING missing [16, 64]", check(END_BLOCKS, at(HOTBAR, stack(Items.f_42594_, 16)), at(HOTBAR, stack(Items.f_41830_, 64))));
        // 40 cobblestone at hand fall short, and the 30 solid blocks in a shulker are reported as
        // the argument.
        assertEquals("IN_SHULKER in_shulker [30]", check(END_BLOCKS, at(HOTBAR, stack(Items.f_42594_, 40)), at(SHULKER_BOX, stack(Items.f_41999_, 30))));
        // MAIN_INVENTORY counts as at hand.
        assertEquals("OK ok [64, 64]", check(END_BLOCKS, at(MAIN_INVENTORY, stack(Items.f_42594_, 64))));
    }

    @Test
    void bowAmmoNeedsABowAtHandThenArrowsWithInfinityNeedingOne() {
        // The bow is checked before the arrows, so arrows alone give missing_bow.
        assertEquals("MISSING missing_bow []", check(END_BOW_AMMO, at(HOTBAR, stack(Items.ARROW, 64))));
        assertEquals("IN_SHULKER bow_in_shulker []", check(END_BOW_AMMO, at(SHULKER_BOX, Items.f_42411_)));
        // Bow durability comes before the arrow count: 10 of 384 uses gives 3%, even with 64
        // arrows.
        assertEquals("LOW_DURABILITY bow_low_durability [3]", check(END_BOW_AMMO, at(HOTBAR, worn(Items.f_42411_, 10)), at(HOTBAR, stack(Items.ARROW, 64))));

        CarriedItemSnapshot infinity = at(HOTBAR, infinityBow());
        // Infinity needs only a single arrow, and one in MAIN_INVENTORY is enough.
        assertEquals("OK ok_infinity []", check(END_BOW_AMMO, infinity, at(MAIN_INVENTORY, stack(Items.ARROW, 1))));
        assertEquals("IN_SHULKER arrows_in_shulker [1]", check(END_BOW_AMMO, infinity, at(SHULKER_BOX, stack(Items.ARROW, 1))));
        assertEquals("MISSING missing_infinity_arrow []", check(END_BOW_AMMO, infinity));

        CarriedItemSnapshot bow = at(HOTBAR, Items.f_42411_);
        // Without Infinity the default minimum is 32 arrows, so 32 passes while 31 gives
        // missing_arrows.
        assertEquals("OK ok [32, 32]", check(END_BOW_AMMO, bow, at(HOTBAR, stack(Items.ARROW, 32))));
        // 20 arrows at hand plus 20 in a shulker report the shulker's 20.
        assertEquals("IN_SHULKER arrows_in_shulker [20]", check(END_BOW_AMMO, bow, at(HOTBAR, stack(Items.ARROW, 20)), at(SHULKER_BOX, stack(Items.ARROW, 20))));
        assertEquals("MISSING missing_arrows [31, 32]", check(END_BOW_AMMO, bow, at(HOTBAR, stack(Items.ARROW, 31))));
    }

    @Test
    void waterBucketAtHandThenInShulker() {
        assertEquals("OK ok []", check(END_WATER_BUCKET, at(MAIN_INVENTORY, Items.f_42447_)));
        assertEquals("IN_SHULKER in_shulker []", check(END_WATER_BUCKET, at(SHULKER_BOX, Items.f_42447_)));
        // The shulker box item itself is no water bucket.
        assertEquals("MISSING missing []", check(END_WATER_BUCKET, at(SHULKER_BOX, shulker())));
    }

    @Test
    void profileListsItsRulesInOrderWithSnoozeAndSwitchFlagsAndStillEvaluatesThem() {
        config.setRuleEnabled(NETHER_FOOD, false);
        // NETHER_FOOD is disabled, NETHER_PICKAXE is in the snoozed set, and the trip-snooze flag
        // is false.
        List<CheckFinding> findings = InventoryInspector.inspectProfile(PrepProfile.NETHER, InventorySnapshot.empty(), config, Set.of(NETHER_PICKAXE), false);
        // Findings follow the profile's rule order and still include disabled rules.
        assertEquals(List.of(NETHER_IGNITER, NETHER_FOOD, NETHER_PICKAXE, NETHER_GOLD_ARMOR, NETHER_GEAR_DURABILITY),
                findings.stream().map(CheckFinding::ruleId).toList());
        // Only the igniter and gold armor are active alerts: food is disabled, the pickaxe is
        // snoozed, and gear durability passes on an empty inventory.
        assertEquals(List.of(true, false, false, true, false), findings.stream().map(CheckFinding::isActiveAlert).toList());
        assertEquals("MISSING", findings.get(1).status().name());

        // A null snooze set is accepted, and passing true marks six END findings snoozedForTrip.
        List<CheckFinding> snoozed = InventoryInspector.inspectProfile(PrepProfile.END, InventorySnapshot.empty(), config, null, true);
        assertEquals(6, snoozed.stream().filter(CheckFinding::snoozedForTrip).count());
    }
}
