/*
 * Drives NotificationManager.update tick by tick with a dimension id, the nearest PortalCluster,
 * an inventory snapshot and the config, then checks whether the HUD alert is visible. The tests
 * pin down the entry and exit radii around a nether portal, the cooldown between alerts for the
 * same issues, and the quiet period after a dimension change. They also cover when rule snoozes,
 * profile snoozes and the alert history reset. The manager keeps state between calls, so each
 * assertion depends on the updates before it.
 */
package com.valtalor.portalprep.notification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtalor.portalprep.config.PortalPrepConfig;
import com.valtalor.portalprep.inventory.InventorySnapshot;
import com.valtalor.portalprep.inventory.ItemSlotLocation;
import com.valtalor.portalprep.inventory.MinecraftInventoryExtractor;
import com.valtalor.portalprep.model.CheckRuleId;
import com.valtalor.portalprep.model.PortalContextType;
import com.valtalor.portalprep.model.PrepProfile;
import com.valtalor.portalprep.portal.PortalCluster;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class NotificationManagerTest {
    private static final String OVERWORLD = "minecraft:overworld";
    private static final String NETHER = "minecraft:the_nether";

    private final NotificationManager manager = new NotificationManager();
    private final PortalPrepConfig config = new PortalPrepConfig(null);
    /**
     * Empty by default, which leaves four active NETHER issues.
     */
    private InventorySnapshot inventory = InventorySnapshot.empty();

    /**
     * Every portal sits at (0,64,3), which gives the cluster key OVERWORLD_TO_NETHER@0,64,3.
     */
    private static PortalCluster portal(PortalContextType context, double distance) {
        return new PortalCluster(context, 0, 64, 3, distance);
    }

    private boolean shownAt(long tick, String dimension, double distance) {
        return manager.update(tick, dimension, portal(PortalContextType.OVERWORLD_TO_NETHER, distance), inventory, config).visible();
    }

    private boolean shownAt(long tick, double distance) {
        return shownAt(tick, OVERWORLD, distance);
    }

    @Test
    void approachStartsWithinTheRadiusAndEndsPastTheExitRadius() {
        assertFalse(shownAt(0, 4.5));
        // The alert appears at 4.0 but not at 4.5. The empty inventory fails four of the five
        // NETHER rules, because gear durability passes.
        assertTrue(shownAt(10, 4.0));
        HudAlertState state = manager.getCurrentHudState();
        assertEquals(List.of(PrepProfile.NETHER, "OVERWORLD_TO_NETHER@0,64,3", 4),
                List.of(state.profile(), state.clusterKey(), state.activeIssues().size()));
        // Once shown, the alert stays up to 6.5 and hides at 6.6, so the exit radius is wider than
        // the entry radius.
        assertTrue(shownAt(20, 6.5));
        assertFalse(shownAt(30, 6.6));
        assertFalse(shownAt(700, 4.5));
        // Back within range at 710, 700 ticks after the first alert, it shows again.
        assertTrue(shownAt(710, 3.0));
    }

    @Test
    void repeatApproachWithinCooldownStaysHiddenUntilANewIssueAppears() {
        inventory = new InventorySnapshot(List.of(MinecraftInventoryExtractor.toSnapshot(null,
                new ItemStack(Items.f_42476_), ItemSlotLocation.HOTBAR)), false);
        assertTrue(shownAt(0, 2));
        assertFalse(shownAt(10, 20));
        // A repeat approach 100 ticks after the alert, with the same issues, stays hidden.
        assertFalse(shownAt(100, 2));
        assertFalse(shownAt(110, 2));
        inventory = InventorySnapshot.empty(); // gold armor: EQUIP_NEEDED becomes MISSING
        assertTrue(shownAt(120, 2));
        assertFalse(shownAt(130, 20));
        // The alert at 120 still blocks at 700, 580 ticks later, but no longer at 720, 600 ticks
        // later.
        assertFalse(shownAt(700, 2));
        assertFalse(shownAt(710, 20));
        assertTrue(shownAt(720, 2));
    }

    @Test
    void afterADimensionChangeTheHudWaitsFiveSecondsAndUntilThePlayerLeftThePortal() {
        manager.update(0, NETHER, PortalCluster.none(), inventory, config);
        // The first overworld update after the Nether one is this tick 10; five seconds is 100
        // ticks, so tick 109 is still inside the wait.
        assertFalse(shownAt(10, 2));
        assertFalse(manager.update(100, OVERWORLD, PortalCluster.none(), inventory, config).visible());
        assertFalse(shownAt(109, 2));
        assertFalse(shownAt(110, 6.5));
        // Only after this update beyond 6.5 does the close approach at 130 alert.
        assertFalse(manager.update(120, OVERWORLD, portal(PortalContextType.END_GATEWAY, 6.6), inventory, config).visible());
        assertTrue(shownAt(130, 2));
    }

    @Test
    void tripSnoozesAndAlertHistoryEndOnReturningToTheOverworldAndOnLeavingTheWorld() {
        manager.toggleRuleSnooze(CheckRuleId.NETHER_FOOD);
        manager.toggleProfileSnooze(PrepProfile.END);
        assertTrue(shownAt(0, 2));
        assertFalse(shownAt(10, NETHER, 20));
        // Both the NETHER_FOOD rule snooze and the END profile snooze are counted during the trip.
        assertEquals(2, manager.totalSnoozedCount());
        assertFalse(shownAt(20, 20));
        // Returning to the overworld clears both snoozes.
        assertEquals(0, manager.totalSnoozedCount());
        // The alert history went too: past the grace window and away from the portal, the next
        // approach alerts although tick 0's alert is within the cooldown.
        assertFalse(shownAt(130, 20));
        assertTrue(shownAt(140, 2));

        manager.toggleRuleSnooze(CheckRuleId.NETHER_PICKAXE);
        assertFalse(shownAt(150, 20));
        manager.onWorldLeave();
        assertEquals(0, manager.totalSnoozedCount());
        // onWorldLeave also clears the alert history, so tick 140's alert, only 20 ticks earlier,
        // no longer blocks.
        assertTrue(shownAt(160, 2));
    }

    @Test
    void nothingShowsWithWarningsOffAtOtherPortalsOrWithoutActiveIssues() {
        // An END_GATEWAY cluster does not alert, even at distance 1.
        assertFalse(manager.update(0, OVERWORLD, portal(PortalContextType.END_GATEWAY, 1), inventory, config).visible());
        manager.toggleProfileSnooze(PrepProfile.NETHER);
        assertFalse(shownAt(10, 2));
        manager.toggleProfileSnooze(PrepProfile.NETHER);
        config.setAutoWarningsEnabled(false);
        assertFalse(shownAt(20, 2));
        config.setAutoWarningsEnabled(true);
        // The hidden updates at 10 and 20 started no cooldown, since tick 30 still alerts.
        assertTrue(shownAt(30, 2));
    }
}
