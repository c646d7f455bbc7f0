/*
 * Plays the mod's in-world jobs, each test in a new singleplayer world: finding portals and their
 * context, the Nether and End checklists, the HUD warning and when it hides, the G-key panel, rule
 * switches, snoozes and tooltips. A test fills the inventory with give and worn, places portal
 * blocks in front of the player and runs ticks so the mod scans. It then reads the cached context
 * from ClientRuntime, or checks the drawn text and pixels. freshWorld restores the default config,
 * the f_92062_ flag and the mouse position before every test, so settings changed by one test do
 * not leak into the next.
 */
package com.valtalor.portalprep;

import static com.valtalor.portalprep.GameHarness.assertShows;
import static com.valtalor.portalprep.GameHarness.button;
import static com.valtalor.portalprep.GameHarness.click;
import static com.valtalor.portalprep.GameHarness.frame;
import static com.valtalor.portalprep.GameHarness.give;
import static com.valtalor.portalprep.GameHarness.portal;
import static com.valtalor.portalprep.GameHarness.shulker;
import static com.valtalor.portalprep.GameHarness.stack;
import static com.valtalor.portalprep.GameHarness.ticks;
import static com.valtalor.portalprep.GameHarness.worn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtalor.portalprep.client.ClientRuntime;
import com.valtalor.portalprep.client.PortalPrepScreen;
import com.valtalor.portalprep.config.HudPosition;
import com.valtalor.portalprep.model.PortalContextType;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 2 to 6 and 10, played in a fresh singleplayer world each. */
class InWorldJobsTest extends GameHarness {
    /**
     * The sky colour at a spot nothing covers. A pixel that differs from it means the HUD panel is
     * drawn there.
     */
    private static final int SKY = 0xFF7BA4FF;

    @BeforeEach
    void freshWorld() {
        GameHarness.newWorld(mc);
        // Undoes changes an earlier test saved, such as the HUD position or turning auto warnings
        // off.
        ClientRuntime.get().getConfig().resetToDefaultsAndSave();
        mc.f_91066_.f_92062_ = false;
        // At -1, -1 the pointer is over no widget, so no tooltip shows unless a test moves it.
        mc.mouseX = -1;
        mc.mouseY = -1;
    }

    private static PortalContextType scannedContext() {
        // This is the result of the last scan, so ticks must run after placing blocks before it
        // reflects them.
        return ClientRuntime.get().getCachedCluster().contextType();
    }

    private static void pressG() {
        // The key press is only acted on during the tick that follows.
        mc.pressKey(GameHarness.KEY_G);
        ticks(mc, 1);
    }

    /** Igniter only in a shulker, harmful food only, a worn pickaxe and gold armor not worn. */
    private static void netherKitWithFourIssues() {
        give(mc, 0, shulker(new ItemStack(Items.f_42409_)));
        give(mc, 1, stack(Items.f_42406_, 4));
        give(mc, 2, stack(Items.f_42583_, 12));
        give(mc, 3, worn(Items.f_42385_, 20));
        give(mc, 4, new ItemStack(Items.f_42476_));
    }

    private static void fullNetherKit() {
        give(mc, 0, new ItemStack(Items.f_42409_));
        give(mc, 1, stack(Items.f_42580_, 32));
        give(mc, 2, new ItemStack(Items.f_42390_));
        // Filling the head slot directly makes the armor count as worn, not just carried.
        mc.f_91074_.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42476_));
    }

    private static void endPortal() {
        // Three blocks in a row at y 64, x from -1 to 1, at z 3. That is 2.5 blocks ahead of a
        // player standing at z 0.5.
        for (int x = -1; x <= 1; x++) {
            GameHarness.place(mc, Blocks.f_50257_, x, 64, 3);
        }
    }

    @Test
    void portalsWithinRadiusPlusThreeAreFoundAndClassifiedByDimension() {
        portal(mc, Blocks.f_50142_, 8); // 7.5 blocks away, past 4 + 3
        // Ten ticks give the scan time to run before the cached result is read.
        ticks(mc, 10);
        assertEquals(PortalContextType.NONE, scannedContext());

        portal(mc, Blocks.f_50142_, 7); // 6.5 blocks away
        ticks(mc, 10);
        assertEquals(PortalContextType.OVERWORLD_TO_NETHER, scannedContext());

        // In the Nether, a portal block nearby counts as the way back rather than the way in.
        mc.changeDimension(Level.NETHER);
        portal(mc, Blocks.f_50142_, 3);
        ticks(mc, 10);
        assertEquals(PortalContextType.NETHER_RETURN, scannedContext());
    }

    @Test
    void netherChecklistGivesEachRuleItsStatus() {
        netherKitWithFourIssues();
        ItemStack wornChestplate = worn(Items.f_42473_, 26);
        // Two uses are short of the chestplate's durability rule (26 uses left is reported as 5%),
        // below the default minimum of 15%.
        mc.f_91074_.m_8061_(EquipmentSlot.CHEST, wornChestplate);
        pressG();
        // assertShows matches by prefix, so a cut-off text such as the first one still matches the
        // full drawn line.
        assertShows(mc, "[In shulker] Igniter only in a shulke", "[Missing] Only harmful food: 4 of 16",
                "[Worn] Pickaxe worn: 8% left", "[Equip] Put on your gold armor", "[Worn] Diamond Chestplate worn: 5%");
    }

    @Test
    void endChecklistGivesEachRuleItsStatus() {
        ItemStack infinityBow = new ItemStack(Items.f_42411_);
        // This enchantment makes the arrow rule ask for a single arrow, as the expected "needs 1
        // arrow" line shows.
        infinityBow.m_41663_(Enchantments.f_44952_, 1);
        give(mc, 0, infinityBow);
        give(mc, 1, stack(Items.f_42594_, 16));
        give(mc, 2, stack(Items.f_41830_, 64));
        give(mc, 3, shulker(new ItemStack(Items.f_42447_)));
        give(mc, 4, stack(Items.f_42677_, 24));
        give(mc, 5, new ItemStack(Items.f_42390_));
        mc.f_91074_.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42472_));
        // The portal is placed and scanned before G is pressed, so the panel opens on the End
        // context.
        endPortal();
        ticks(mc, 10);
        pressG();
        // The panel starts by listing issues only. This toggle also lists passing rules, which is
        // why the [OK] rows can be checked.
        click(mc, "Showing: issues only");
        // Food passes at 24 against the default 16, while 16 blocks fall short of the default 64.
        assertShows(mc, "[OK] Food: 24 of 16", "[Missing] Few blocks: 16 of 64", "[OK] Pickaxe ready",
                "[OK] Gear in good repair", "[Missing] Infinity bow needs 1 arrow", "[In shulker] Water bucket only");
    }

    @Test
    void hudWarnsNearANetherPortalWithProblems() {
        netherKitWithFourIssues();
        portal(mc, Blocks.f_50142_, 3);
        ticks(mc, 10);
        assertShows(mc, "Nether prep", "[In shulker] ", "[Missing] ", "[Worn] ", "[Equip] ", "Press G for the checklist");
        // At the default TOP_LEFT position the panel covers pixel (30, 40), while (830, 40) near
        // the right edge stays sky.
        assertEquals(SKY, mc.m_91385_().image.getRGB(830, 40));
        assertTrue(mc.m_91385_().image.getRGB(30, 40) != SKY);
    }

    @Test
    void hudHiddenWithGuiHiddenWhileOwnPanelIsOpenAndWithAutoWarningsOff() {
        netherKitWithFourIssues();
        portal(mc, Blocks.f_50142_, 3);
        ticks(mc, 10);
        // Hiding the GUI suppresses the HUD even though the portal and its issues are still there.
        mc.f_91066_.f_92062_ = true;
        assertFalse(frame(mc).contains("Nether prep"));
        mc.f_91066_.f_92062_ = false;

        // While the mod's own panel is open the HUD is not drawn. Closing the panel brings the HUD
        // back in the very next frame.
        pressG();
        assertFalse(frame(mc).contains("Nether prep"));
        click(mc, "Close");
        assertTrue(frame(mc).contains("Nether prep"));

        // The switch only takes effect after ticks run. It hides the HUD even though nothing else
        // has changed.
        ClientRuntime.get().getConfig().setAutoWarningsEnabled(false);
        ticks(mc, 10);
        assertFalse(frame(mc).contains("Nether prep"));
    }

    @Test
    void hudListsFiveIssuesAndCountsTheRestAtTheTopRight() {
        // With an empty inventory near an End portal, six rules fail. Five are listed and the
        // sixth is counted as "+1 more". TOP_RIGHT swaps the two pixel checks used in the Nether
        // HUD test.
        ClientRuntime.get().getConfig().setHudPosition(HudPosition.TOP_RIGHT);
        endPortal();
        ticks(mc, 10);
        assertShows(mc, "End prep", "+1 more");
        assertEquals(5, frame(mc).stream().filter(text -> text.startsWith("[Missing] ")).count());
        assertTrue(mc.m_91385_().image.getRGB(830, 40) != SKY);
        assertEquals(SKY, mc.m_91385_().image.getRGB(30, 40));
    }

    @Test
    void gOpensPanelOnNearbyPortalTabAndCloseReturnsToGame() {
        // While the pause screen is open, G is ignored and the pause screen stays.
        mc.m_91152_(new PauseScreen(true));
        pressG();
        assertInstanceOf(PauseScreen.class, mc.f_91080_);
        mc.m_91152_(null);

        endPortal();
        ticks(mc, 10);
        pressG();
        assertInstanceOf(PortalPrepScreen.class, mc.f_91080_);
        // The tab already in view (End) is the one whose button reads false here, while the Nether
        // tab's button reads true.
        assertFalse(button(mc, "End").f_93623_);
        assertTrue(button(mc, "Nether").f_93623_);
        assertShows(mc, "End portal nearby: going to the End");
        click(mc, "Close");
        // Close leaves no screen at all and returns straight to play.
        assertNull(mc.f_91080_);
    }

    @Test
    void ruleSwitchIsSavedAndSnoozesAreCountedAndReset() throws Exception {
        netherKitWithFourIssues();
        pressG();
        // No portal is placed, so the panel reports none within the default 4.0 radius.
        assertShows(mc, "No portal within 4.0 blocks");
        click(mc, "Showing: issues only");
        click(mc, "On"); // the igniter's row comes first
        // The switch is written to the file at once, without closing the panel.
        assertTrue(Files.readString(gameDir.resolve("config/portalprep-client.properties"))
                .contains("rule.nether.igniter.enabled=false"));
        assertEquals("Off", GameHarness.labels(mc).get(5));

        // With nothing snoozed, the reset button shows 0 and reads false.
        assertFalse(button(mc, "Reset snoozes (0)").f_93623_);
        // A trip snooze and a tab snooze raise the count in the label to 2. The tab's button turns
        // into "Unsnooze tab".
        click(mc, "Snooze trip");
        click(mc, "Snooze tab this trip");
        button(mc, "Unsnooze tab");
        click(mc, "Reset snoozes (2)");
        // After the reset the count is back to 0 and the tab can be snoozed again.
        assertFalse(button(mc, "Reset snoozes (0)").f_93623_);
        button(mc, "Snooze tab this trip");
    }

    @Test
    void hoverShowsRuleTooltipAndAllClearShowsWhenNothingIsMissing() {
        fullNetherKit();
        pressG();
        assertShows(mc, "All clear!", "Nothing to fix before this trip.");
        click(mc, "Showing: issues only");
        mc.mouseX = 20;
        // This works out to 174. The 4 * 22 steps past four rows of 22 pixels, and the 5 lands
        // inside the fifth row.
        mc.mouseY = 6 + 75 + 4 * 22 + 5; // the fifth row: gear durability
        // The 15% in the tooltip is the default minimum that freshWorld restored.
        assertShows(mc, "Gear durability", "keep at least 15% durability.");
    }

    @Test
    void tripSnoozesEndOnReturningToTheOverworldAndOnLeavingTheWorld() {
        netherKitWithFourIssues();
        pressG();
        click(mc, "Snooze trip");
        click(mc, "Snooze tab this trip");
        click(mc, "Close");
        mc.changeDimension(Level.NETHER);
        ticks(mc, 10);
        // Both snoozes survive the trip into the Nether, so the manager still counts 2.
        assertEquals(2, ClientRuntime.get().getNotificationManager().totalSnoozedCount());
        mc.changeDimension(Level.OVERWORLD);
        ticks(mc, 10);
        pressG();
        // Returning to the overworld ends the trip, so the reset button shows 0 again.
        button(mc, "Reset snoozes (0)");

        click(mc, "Snooze trip");
        // Leaving the world also clears snoozes, even one set during the same visit.
        mc.leaveWorld();
        assertEquals(0, ClientRuntime.get().getNotificationManager().totalSnoozedCount());
    }
}
