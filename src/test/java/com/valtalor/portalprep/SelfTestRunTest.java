/*
 * Runs the game as a separate Java process with the mod's autotest switched on, then checks from
 * its combined output that the scripted self-test ran to the end, and checks the screenshots it
 * saved. runGame builds the command from the current Java home, the compiled classes and a stored
 * classpath list. It waits up to two minutes and fails on a non-zero exit code or on known error
 * phrases. The singleplayer test checks the logged lines and the exact set of image files. The
 * multiplayer test adds an autoconnect property and checks the server run.
 */
package com.valtalor.portalprep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 11 and 12: the mod's own self-tests, in the stand-in game started as its own process. */
class SelfTestRunTest {
    @TempDir
    Path dir;

    /** Starts the game with the self-test on and returns its log once it has stopped by itself. */
    private String runGame(String... properties) throws IOException, InterruptedException {
        // Uses the same java binary that runs the tests. The screenshot folder lives in this
        // test's own temp dir, so runs cannot see each other's files.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dportalprep.autotest=true", "-Dportalprep.screenshotDir=" + dir.resolve("shots")));
        command.addAll(List.of(properties));
        // The compiled classes come first, followed by the entries from target/classpath.txt.
        // readString throws if that file has not been produced.
        command.addAll(List.of("-cp", Path.of("target/classes").toAbsolutePath() + File.pathSeparator
                        + Files.readString(Path.of("target/classpath.txt")).trim(),
                "net.minecraft.client.main.Main", "--mod", PortalPrepMod.class.getName(), "--gameDir", dir.toString()));
        // Error output is merged into standard output. The whole output is read before waitFor, so
        // the child cannot stall on a full pipe.
        Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        String log = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // waitFor returns false on timeout, which fails the test. The log is passed as the message
        // so any failure prints the full output.
        assertTrue(process.waitFor(2, TimeUnit.MINUTES));
        assertEquals(0, process.exitValue(), log);
        assertFalse(log.contains("Error in step") || log.contains("Failed to"), log);
        return log;
    }

    private static List<String> autotestLines(String log) {
        List<String> lines = new ArrayList<>();
        // Each match runs from the tag to the end of that line, and group() returns the whole
        // match. For example, the line starting "[PORTALPREP-AUTOTEST] Enabled." is kept whole.
        Matcher matcher = Pattern.compile("\\[PORTALPREP-AUTOTEST] ([^:\\n(]*)[^\\n]*").matcher(log);
        while (matcher.find()) {
            lines.add(matcher.group());
        }
        return lines;
    }

    @Test
    void singleplayerSelfTestRunsEveryStepAndWritesItsScreenshots() throws Exception {
        String log = runGame();
        List<String> lines = autotestLines(log);
        // The first marker line must announce the start and the last must announce the stop,
        // showing the script ran all the way through.
        assertTrue(lines.get(0).startsWith("[PORTALPREP-AUTOTEST] Enabled."), log);
        assertTrue(lines.get(lines.size() - 1).endsWith("All in-game graphical scenarios passed! Stopping client."), log);
        // \S+ accepts whatever follows the @ sign, up to the next whitespace.
        assertTrue(Pattern.compile("Nether portal approach \\(RU, Scale 2\\): visible=true, cluster=OVERWORLD_TO_NETHER@\\S+, issues=4")
                .matcher(log).find(), log);
        assertTrue(log.contains("After equipping gold armor & adding spare pickaxe: activeProblems=0"), log);
        assertTrue(Pattern.compile("End portal approach \\(RU\\): visible=true, cluster=OVERWORLD_TO_END@\\S+, issues=3")
                .matcher(log).find(), log);
        // Exactly two lines must end with this gateway result, no more and no fewer.
        assertEquals(2, lines.stream().filter(l -> l.endsWith("End Gateway check: context=END_GATEWAY, autoWarningVisible=false")).count());
        assertTrue(log.contains("Switched language to ru_ru") && log.contains("Switched language to en_us"));

        List<String> shots;
        // Files.list must be closed, hence the try-with-resources. Sorting makes the comparison
        // independent of listing order.
        try (var files = Files.list(dir.resolve("shots"))) {
            shots = files.map(p -> p.getFileName().toString()).sorted().toList();
        }
        assertEquals(List.of("01_hud_nether_ru_scale2.png", "02_hud_nether_ru_scale3.png", "03_screen_nether_issues_ru.png",
                "04_screen_nether_all_ready_ru.png", "05_screen_settings_ru.png", "06_hud_end_ru.png", "07_hud_end_en.png",
                "08_screen_end_en.png"), shots);
        // The HUD panel covers the top left corner of the sky.
        assertTrue(ImageIO.read(dir.resolve("shots/01_hud_nether_ru_scale2.png").toFile()).getRGB(30, 40) != 0xFF7BA4FF);
    }

    @Test
    void multiplayerSelfTestEvaluatesTheNetherChecksAndOpensThePanel() throws Exception {
        String log = runGame("-Dportalprep.autoconnect=localhost:25565");
        assertTrue(log.contains("Dedicated server connection verified! Evaluated 5 Nether checks"), log);
        assertTrue(log.contains("Multiplayer verification complete. Stopping client."), log);
        // The multiplayer screenshot must be 854 pixels wide.
        assertEquals(854, ImageIO.read(dir.resolve("shots/multiplayer_vanilla_server_check.png").toFile()).getWidth());
    }
}
