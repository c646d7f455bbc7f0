/*
 * Starts a separate game whose config file already holds a non-numeric food count, an off-step
 * radius, an arrow count beyond range and a lowercase HUD position. It then opens the panel's
 * Settings tab once for both tests. One test checks how the file was rewritten on load. The other
 * drives the tab's switch, steppers and position button, then reads back both the drawn text and
 * the saved file. Both tests share that one game and its open screen.
 */
package com.valtalor.portalprep;

import static com.valtalor.portalprep.GameHarness.assertShows;
import static com.valtalor.portalprep.GameHarness.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 7 (settings tab) and 8 (config file), in a game whose settings file was damaged. */
class SettingsJobsTest {
    @TempDir
    static Path gameDir;
    static Path configFile;
    static Minecraft mc;

    @BeforeAll
    static void startGameWithDamagedConfig() throws IOException {
        configFile = gameDir.resolve("config/portalprep-client.properties");
        Files.createDirectories(configFile.getParent());
        // "lots" is not a number, 6.3 is not on a half-block step, 9000 is beyond the arrow range,
        // and top_right is lowercase.
        Files.writeString(configFile, "minFoodCount=lots\ndetectionRadiusBlocks=6.3\nminArrowCount=9000\nhudPosition=top_right\n");
        // The game starts only after the file exists, so the first load reads the damaged content.
        mc = GameHarness.start(gameDir);
        GameHarness.newWorld(mc);
        mc.pressKey(GameHarness.KEY_G);
        GameHarness.ticks(mc, 1);
        click(mc, "Settings");
    }

    /** The values that the settings file holds for the keys. */
    private static List<Object> saved(String... keys) throws IOException {
        Properties props = new Properties();
        try (InputStream in = Files.newInputStream(configFile)) {
            props.load(in);
        }
        // props::get gives null for an absent key. Stream.toList accepts nulls, so the mismatch
        // shows in the assertion.
        return Stream.of(keys).map(props::get).toList();
    }

    /** Clicks the stepper of a setting's row (0 radius, 1 cooldown, 2 durability, 3 food, 4 blocks, 5 arrows). */
    private static void step(int row, String sign, int times) {
        for (int i = 0; i < times; i++) {
            // Picks the row-th button with that sign among the screen's children, so this relies
            // on the steppers appearing in row order.
            mc.f_91080_.children().stream()
                    .filter(w -> w instanceof Button b && b.m_6035_().getString().equals(sign))
                    .map(Button.class::cast).toList().get(row).press();
        }
    }

    @Test
    void damagedFileIsRepairedOnLoadWithTheRadiusSnappedAndGoodValuesKept() throws IOException {
        // The bad values fall back to their defaults (16 and 32). 6.3 snaps to 6.5, the nearest
        // half block, and top_right is written back as TOP_RIGHT.
        assertEquals(List.of("16", "6.5", "32", "TOP_RIGHT"),
                saved("minFoodCount", "detectionRadiusBlocks", "minArrowCount", "hudPosition"));
        // Only the config file remains in its folder, with no backup or temp file left next to it.
        try (var files = Files.list(configFile.getParent())) {
            assertEquals(List.of(configFile), files.toList());
        }
    }

    @Test
    void settingsChangesAreSavedShownAndClampedAndResetRestoresDefaults() throws IOException {
        assertShows(mc, "Settings file was damaged and has been repaired.", "6.5 blocks", "Top right");

        // The first On is the auto-warnings switch, which turns it Off.
        click(mc, "On");
        for (int row = 0; row < 6; row++) {
            // One + per row goes 6.5→7.0, 30→35, 15→20, 16→20, 64→80 and 32→40.
            step(row, "+", 1);
        }
        click(mc, "Top right");
        assertShows(mc, "Off", "7.0 blocks", "35 s", "20%", "20", "80", "40", "Center left");
        assertEquals(List.of("false", "7.0", "35", "20", "20", "80", "40", "CENTER_LEFT"), saved(
                "autoWarningsEnabled", "detectionRadiusBlocks", "repeatCooldownSeconds", "minDurabilityPercent",
                "minFoodCount", "minBuildingBlocks", "minArrowCount", "hudPosition"));
        for (int row = 0; row < 6; row++) {
            // Two minus steps per row go 7.0→6.0, 35→25, 20→10, 20→12, 80→48 and 40→24.
            step(row, "-", 2);
        }
        // Five more steps of 5 would take the cooldown from 25 to 0, but it stops at 5.
        step(1, "-", 5);
        assertEquals(List.of("6.0", "5", "10", "12", "48", "24"), saved("detectionRadiusBlocks", "repeatCooldownSeconds",
                "minDurabilityPercent", "minFoodCount", "minBuildingBlocks", "minArrowCount"));

        click(mc, "Reset to defaults");
        assertShows(mc, "On", "4.0 blocks", "30 s", "15%", "Top left");
        // Resetting also removes the repaired-file notice.
        assertFalse(GameHarness.frame(mc).contains("Settings file was damaged and has been repaired."));
        assertEquals(List.of("4.0"), saved("detectionRadiusBlocks"));
    }
}
