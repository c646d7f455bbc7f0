package com.valtalor.portalprep;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Difficulty;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.presets.WorldPresets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in game with the mod loaded, as a player's game starts it, and plays it: worlds,
 * blocks, inventory, key presses, button clicks and frames. A test class that extends it gets one
 * game, in a folder of its own.
 */
public abstract class GameHarness {
    public static final int KEY_G = 71;

    @TempDir
    protected static Path gameDir;
    protected static Minecraft mc;

    @BeforeAll
    static void startGame() {
        mc = start(gameDir);
    }

    public static Minecraft start(Path gameDir) {
        try {
            return Main.start(gameDir, PortalPrepMod.class);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public static void ticks(Minecraft mc, int count) {
        for (int i = 0; i < count; i++) {
            mc.tick();
        }
    }

    /** A fresh singleplayer world; the player stands at 0.5, 64, 0.5 in the overworld. */
    public static void newWorld(Minecraft mc) {
        if (mc.f_91073_ != null) {
            mc.leaveWorld();
        }
        LevelSettings settings = new LevelSettings("test", GameType.SURVIVAL, false, Difficulty.NORMAL, true,
                new GameRules(), WorldDataConfiguration.f_244649_);
        mc.m_231466_().m_233157_("test", settings, new WorldOptions(1L, false, false), WorldPresets::m_246552_);
    }

    public static void place(Minecraft mc, Block block, int x, int y, int z) {
        mc.f_91073_.m_46597_(new BlockPos(x, y, z), block.m_49966_());
    }

    /** A 2 by 3 portal face, its lowest blocks at y 65, z blocks in front of the player. */
    public static void portal(Minecraft mc, Block block, int z) {
        for (int x = 0; x <= 1; x++) {
            for (int y = 65; y <= 67; y++) {
                place(mc, block, x, y, z);
            }
        }
    }

    public static void give(Minecraft mc, int slot, ItemStack stack) {
        mc.f_91074_.m_150109_().m_6836_(slot, stack);
    }

    public static ItemStack stack(Item item, int count) {
        return new ItemStack(item, count);
    }

    public static ItemStack worn(Item item, int usesLeft) {
        ItemStack stack = new ItemStack(item);
        stack.m_41721_(stack.m_41776_() - usesLeft);
        return stack;
    }

    /** A shulker box item holding the stacks, as a placed and broken box carries them. */
    public static ItemStack shulker(ItemStack... contents) {
        ListTag items = new ListTag();
        for (int slot = 0; slot < contents.length; slot++) {
            CompoundTag entry = new CompoundTag();
            entry.m_128344_("Slot", (byte) slot);
            items.add(contents[slot].m_41739_(entry));
        }
        CompoundTag blockEntity = new CompoundTag();
        blockEntity.m_128365_("Items", items);
        ItemStack box = new ItemStack(Items.f_42265_);
        box.m_41700_("BlockEntityTag", blockEntity);
        return box;
    }

    /** The widget of the open screen with that label. */
    public static Button button(Minecraft mc, String label) {
        return mc.f_91080_.children().stream()
                .filter(w -> w instanceof Button b && b.m_6035_().getString().equals(label))
                .map(Button.class::cast)
                .findFirst()
                .orElseThrow(() -> new AssertionError("No button " + label + " in " + labels(mc)));
    }

    public static List<String> labels(Minecraft mc) {
        return mc.f_91080_.children().stream()
                .map(w -> ((AbstractWidget) w).m_6035_().getString())
                .toList();
    }

    public static void click(Minecraft mc, String label) {
        button(mc, label).press();
    }

    /** Fails unless one frame draws, for each prefix, a string that starts with it. */
    public static void assertShows(Minecraft mc, String... prefixes) {
        List<String> drawn = frame(mc);
        for (String prefix : prefixes) {
            if (drawn.stream().noneMatch(text -> text.startsWith(prefix))) {
                throw new AssertionError("Not drawn: " + prefix + " in " + drawn);
            }
        }
    }

    /** The strings that one frame draws, as the player reads them. */
    public static List<String> frame(Minecraft mc) {
        mc.renderFrame();
        return mc.drawnStrings();
    }
}
