/*
 * Checks what a game shows right after it starts, before any world exists: the mod's key binding
 * and its place in the overlay list, the config file written on the first tick, and the website
 * button on the title screen, the pause screen and the mod's own panel. Both tests share the one
 * game that GameHarness starts for this class.
 */
package com.valtalor.portalprep;

import static com.valtalor.portalprep.GameHarness.button;
import static com.valtalor.portalprep.GameHarness.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtalor.portalprep.client.PortalPrepScreen;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.minecraft.Util;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

import org.junit.jupiter.api.Test;

/** Jobs 1 (load) and 9 (website link), from a game that has just started. */
class GameStartTest extends GameHarness {
    @Test
    void loadRegistersKeyAndOverlayAndFirstUseWritesDefaultConfig() throws IOException {
        // Index 0 expects the mod's mapping to be first in the list. The expected key code 71 is
        // the same value as GameHarness.KEY_G.
        KeyMapping key = mc.f_91066_.keyMappings.get(0);
        assertEquals(List.of("key.portalprep.open", 71, "key.categories.portalprep"),
                List.of(key.getName(), key.getKey(), key.getCategory()));
        List<String> overlays = mc.gui.overlays().stream().map(e -> e.getKey().toString()).toList();
        // This pins order, not just presence: the mod's overlay must sit at the index right after
        // the hotbar entry.
        assertEquals(overlays.indexOf("minecraft:hotbar") + 1, overlays.indexOf("portalprep:portal_prep_hud"));

        // One tick is expected to create the config file. The file is read only after that tick.
        GameHarness.ticks(mc, 1);
        Properties props = new Properties();
        try (InputStream in = Files.newInputStream(gameDir.resolve("config/portalprep-client.properties"))) {
            props.load(in);
        }
        // Map.of rejects null values, so a key missing from the file makes this line throw
        // NullPointerException instead of reporting a mismatch.
        assertEquals(Map.of("autoWarningsEnabled", "true", "detectionRadiusBlocks", "4.0", "repeatCooldownSeconds", "30",
                        "minDurabilityPercent", "15", "minFoodCount", "16", "minBuildingBlocks", "64", "minArrowCount", "32",
                        "hudPosition", "TOP_LEFT", "rule.nether.igniter.enabled", "true"),
                Map.of("autoWarningsEnabled", props.get("autoWarningsEnabled"), "detectionRadiusBlocks", props.get("detectionRadiusBlocks"),
                        "repeatCooldownSeconds", props.get("repeatCooldownSeconds"), "minDurabilityPercent", props.get("minDurabilityPercent"),
                        "minFoodCount", props.get("minFoodCount"), "minBuildingBlocks", props.get("minBuildingBlocks"),
                        "minArrowCount", props.get("minArrowCount"), "hudPosition", props.get("hudPosition"),
                        "rule.nether.igniter.enabled", props.get("rule.nether.igniter.enabled")));
        // The file holds 19 entries, but only nine are compared by value above. This line pins the
        // count of the other ten without naming them.
        assertEquals(8 + 11, props.size());
    }

    @Test
    void websiteButtonsOnMenusAndPanelOpenTheSiteOnlyAfterYes() {
        Screen title = mc.f_91080_;
        assertInstanceOf(TitleScreen.class, title);
        // button throws an AssertionError listing every label on the screen if no Website button
        // exists, so finding one is already part of the check.
        Button website = button(mc, "Website");
        // At 427x240 the slot below the column would cross the bottom margin, so a free top corner is taken.
        assertEquals(List.of(title.f_96543_ - 112, 8),
                List.of(website.m_252754_(), website.m_252907_()));

        // Pressing the button only asks for confirmation. No returns to the very same title screen
        // instance, and nothing is added to Util.OPENED_URIS.
        website.press();
        assertInstanceOf(ConfirmLinkScreen.class, mc.f_91080_);
        click(mc, "No");
        assertSame(title, mc.f_91080_);
        assertTrue(Util.OPENED_URIS.isEmpty());

        // Only Yes records the address, exactly once, and the title screen instance comes back
        // afterwards.
        click(mc, "Website");
        click(mc, "Yes");
        assertEquals(List.of("https://portalprep.example"), Util.OPENED_URIS);
        assertSame(title, mc.f_91080_);

        // A world is needed for the pause screen and the G key. The lookup on the next lines
        // throws if the pause screen lacks the link.
        GameHarness.newWorld(mc);
        mc.m_91152_(new PauseScreen(true));
        button(mc, "Website");
        // G is ignored while another screen is open, so the pause screen is cleared first. The
        // press takes effect on the following tick.
        mc.m_91152_(null);
        mc.pressKey(GameHarness.KEY_G);
        GameHarness.ticks(mc, 1);
        assertInstanceOf(PortalPrepScreen.class, mc.f_91080_);
        click(mc, "Website");
        // Declining from the panel returns to the panel, not to the game.
        click(mc, "No");
        assertInstanceOf(PortalPrepScreen.class, mc.f_91080_);
    }
}
