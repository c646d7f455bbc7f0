/*
 * Exercises the client config on its own, with files in a temp folder: parsing on load and falling
 * back to defaults, the recovered flag, clamping in the setters, and saving. loaded writes the
 * given content, builds a config for that file and calls load. values reads every setting in a
 * fixed order, so whole states can be compared against DEFAULTS.
 */
package com.valtalor.portalprep.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtalor.portalprep.model.CheckRuleId;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PortalPrepConfigTest {
    @TempDir
    Path dir;

    private PortalPrepConfig loaded(String content) throws IOException {
        Path file = dir.resolve("portalprep-client.properties");
        Files.writeString(file, content);
        // Constructing the config does not read the file; the explicit load call does.
        PortalPrepConfig config = new PortalPrepConfig(file);
        config.load();
        return config;
    }

    private static List<Object> values(PortalPrepConfig config) {
        return List.of(config.isAutoWarningsEnabled(), config.getDetectionRadiusBlocks(), config.getRepeatCooldownSeconds(),
                config.getMinDurabilityPercent(), config.getMinFoodCount(), config.getMinBuildingBlocks(),
                config.getMinArrowCount(), config.getHudPosition(), config.isRuleEnabled(CheckRuleId.END_FOOD));
    }

    /**
     * The order matches values: switch, radius, cooldown, durability, food, blocks, arrows,
     * position and the End food rule.
     */
    private static final List<Object> DEFAULTS = List.of(true, 4.0, 30, 15, 16, 64, 32, HudPosition.TOP_LEFT, true);

    @Test
    void everyBadOrOutOfRangeValueFallsBackToItsDefaultAndTheFileIsRewritten() throws IOException {
        // Each case is the file's only line and is either unparseable or out of range. For
        // example, radius 10.5 is past the 10.0 that the setter caps at, and 0 arrows is below the
        // floor of 1.
        for (String bad : List.of("autoWarningsEnabled=maybe", "detectionRadiusBlocks=NaN", "detectionRadiusBlocks=10.5",
                "repeatCooldownSeconds=4", "minDurabilityPercent=51", "minFoodCount=abc", "minBuildingBlocks=513",
                "minArrowCount=0", "hudPosition=middle", "rule.end.food.enabled=yes")) {
            PortalPrepConfig config = loaded(bad + "\n");
            assertTrue(config.isRecoveredFromCorruptConfig(), bad);
            assertEquals(DEFAULTS, values(config), bad);
            // A second config reading the rewritten file finds nothing to repair. That shows load
            // wrote the defaults back to disk.
            PortalPrepConfig reread = new PortalPrepConfig(dir.resolve("portalprep-client.properties"));
            reread.load();
            assertFalse(reread.isRecoveredFromCorruptConfig(), bad);
        }
    }

    @Test
    void goodValuesLoadAndAbsentKeysKeepTheirDefaultsWithoutANotice() throws IOException {
        // Values are trimmed and matched without regard to case (" FALSE ", center_left). 2.2
        // snaps to 2.0, and 256 is the arrow maximum, so it is kept as is.
        PortalPrepConfig config = loaded("autoWarningsEnabled= FALSE \ndetectionRadiusBlocks=2.2\nminArrowCount=256\n"
                + "hudPosition=center_left\nrule.end.food.enabled=false\n");
        assertEquals(List.of(false, 2.0, 30, 15, 16, 64, 256, HudPosition.CENTER_LEFT, false), values(config));
        assertFalse(config.isRecoveredFromCorruptConfig());
    }

    @Test
    void anUnreadableFileIsReplacedWithDefaults() throws IOException {
        PortalPrepConfig config = loaded("minFoodCount=20\nbroken=\\uZZZZ\n");
        assertTrue(config.isRecoveredFromCorruptConfig());
        assertEquals(DEFAULTS, values(config));
        assertTrue(Files.readString(dir.resolve("portalprep-client.properties")).contains("minFoodCount=16"));
    }

    @Test
    void settersClampToTheirRangesAndTheRadiusSnapsToHalfBlocks() {
        // A null path is enough when only setters and getters are used.
        PortalPrepConfig config = new PortalPrepConfig(null);
        config.setDetectionRadiusBlocks(4.74);
        // 4.74 snaps down to 4.5, the nearest half block.
        assertEquals(4.5, config.getDetectionRadiusBlocks());
        config.setDetectionRadiusBlocks(11);
        config.setRepeatCooldownSeconds(301);
        config.setMinDurabilityPercent(4);
        config.setMinFoodCount(65);
        config.setMinBuildingBlocks(7);
        config.setMinArrowCount(257);
        // A null position falls back to TOP_LEFT.
        config.setHudPosition(null);
        assertEquals(List.of(true, 10.0, 300, 5, 64, 8, 256, HudPosition.TOP_LEFT, true), values(config));
        config.setDetectionRadiusBlocks(1);
        config.setMinArrowCount(0);
        // A radius of 1 rises to the minimum of 2.0, and 0 arrows rise to 1.
        assertEquals(List.of(2.0, 1), List.of(config.getDetectionRadiusBlocks(), config.getMinArrowCount()));
    }

    @Test
    void saveReplacesTheFileInOneMoveAndReportsAFailedWrite() throws IOException {
        PortalPrepConfig config = loaded("minFoodCount=20\n");
        config.setMinFoodCount(24);
        // save reports success and leaves only the target file, with no temporary file next to it.
        assertTrue(config.save());
        try (var files = Files.list(dir)) {
            assertEquals(List.of("portalprep-client.properties"), files.map(p -> p.getFileName().toString()).toList());
        }
        assertTrue(Files.readString(dir.resolve("portalprep-client.properties")).contains("minFoodCount=24"));

        Files.writeString(dir.resolve("file"), "");
        // A regular file sits where the parent folder would have to be. The write fails, and save
        // returns false instead of throwing.
        assertFalse(new PortalPrepConfig(dir.resolve("file/portalprep-client.properties")).save());
    }
}
