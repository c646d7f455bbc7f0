/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.client.main;

import com.mojang.logging.LogUtils;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * The host's part: what the game and Forge do for a mod. Usage: --mod MOD_CLASS [--gameDir DIR].
 * Runs the client at 20 ticks a second until Minecraft's stop is called.
 */
public class Main {
    private static final Logger LOGGER = LogUtils.getLogger();

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("");
        String modClass = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = Path.of(args[i + 1]);
                case "--mod" -> modClass = args[i + 1];
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        if (modClass == null) {
            throw new IllegalArgumentException("Usage: --mod MOD_CLASS [--gameDir DIR]");
        }
        Minecraft minecraft = start(gameDir, Class.forName(modClass));
        long nextTick = System.nanoTime();
        while (minecraft.isRunning()) {
            minecraft.tick();
            nextTick += 50_000_000L;
            long wait = nextTick - System.nanoTime();
            if (wait > 0) {
                Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            }
        }
        LOGGER.info("Stopping!");
    }

    /** Sets up the game folder, constructs the @Mod class, posts the mod-bus registrations and shows the title screen. */
    public static Minecraft start(Path gameDir, Class<?> modClass) throws ReflectiveOperationException {
        System.setProperty("java.awt.headless", "true");
        FMLPaths.setGameDir(gameDir);
        Minecraft minecraft = new Minecraft();
        String modId = modClass.getAnnotation(Mod.class).value();
        LanguageManager.addNamespace(modId);
        LOGGER.info("Constructing mod {} ({})", modId, modClass.getName());
        modClass.getConstructor().newInstance();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new RegisterKeyMappingsEvent(minecraft.f_91066_));
        modBus.post(new RegisterGuiOverlaysEvent(modId, minecraft.gui.overlays()));
        minecraft.m_91102_().m_6213_(minecraft.m_91098_());
        minecraft.m_91152_(new TitleScreen());
        return minecraft;
    }
}
