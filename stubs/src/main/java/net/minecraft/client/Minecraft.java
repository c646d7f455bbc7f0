/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.logging.LogUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.slf4j.Logger;

/**
 * The client: screens, the world and player, one tick (tick events, then a frame) and the host's
 * input (key presses, moving the player, changing dimension, leaving the world).
 */
public class Minecraft {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final int WINDOW_WIDTH = 854;
    private static final int WINDOW_HEIGHT = 480;
    private static Minecraft instance;

    public final Font f_91062_ = new Font(); // font
    public final Options f_91066_ = new Options(); // options
    public ClientLevel f_91073_; // level
    public LocalPlayer f_91074_; // player
    public Screen f_91080_; // screen
    public final ForgeGui gui = new ForgeGui();
    public int mouseX = -1;
    public int mouseY = -1;
    private final LanguageManager languageManager = new LanguageManager();
    private final ResourceManager resourceManager = new ResourceManager() { };
    private final RenderTarget mainRenderTarget = new RenderTarget(WINDOW_WIDTH, WINDOW_HEIGHT);
    private final List<String> drawnStrings = new ArrayList<>();
    private IntegratedServer singleplayerServer;
    private volatile boolean running = true;
    private int guiScale;
    private int guiWidth;
    private int guiHeight;

    public Minecraft() {
        instance = this;
        m_5741_();
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public IntegratedServer m_91092_() {
        return singleplayerServer;
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }

    public LanguageManager m_91102_() {
        return languageManager;
    }

    public RenderTarget m_91385_() {
        return mainRenderTarget;
    }

    public WorldOpenFlows m_231466_() {
        return new WorldOpenFlows(this);
    }

    public void m_91395_() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /** Null goes back to the game, or to the title screen when no world is loaded. */
    public void m_91152_(Screen screen) {
        if (screen == null && f_91073_ == null) {
            screen = new TitleScreen();
        }
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, guiWidth, guiHeight);
        }
    }

    /** The GUI scale of the options (0: the largest that leaves 320x240) and the window's scaled size. */
    public void m_5741_() {
        int requested = f_91066_.m_231928_().get();
        guiScale = 1;
        while (requested > 0 ? guiScale < requested
                : WINDOW_WIDTH / (guiScale + 1) >= 320 && WINDOW_HEIGHT / (guiScale + 1) >= 240) {
            guiScale++;
        }
        guiWidth = (WINDOW_WIDTH + guiScale - 1) / guiScale;
        guiHeight = (WINDOW_HEIGHT + guiScale - 1) / guiScale;
        if (f_91080_ != null) {
            f_91080_.init(this, guiWidth, guiHeight);
        }
    }

    /** One client tick: ClientTickEvent START, then END, then a frame. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        renderFrame();
    }

    /** Draws the overlays while a world is loaded, then the open screen with its widgets. */
    public void renderFrame() {
        Graphics2D g = mainRenderTarget.image.createGraphics();
        g.setColor(new Color(f_91073_ != null ? 0xFF7BA4FF : 0xFF101018, true));
        g.fillRect(0, 0, WINDOW_WIDTH, WINDOW_HEIGHT);
        drawnStrings.clear();
        GuiGraphics graphics = new GuiGraphics(g, guiScale, drawnStrings);
        if (f_91073_ != null) {
            gui.render(graphics, 0.0F, guiWidth, guiHeight);
        }
        if (f_91080_ != null) {
            f_91080_.m_88315_(graphics, mouseX, mouseY, 0.0F);
        }
        g.dispose();
    }

    /** The strings the last frame drew, in order. */
    public List<String> drawnStrings() {
        return List.copyOf(drawnStrings);
    }

    /** A press of the key: a click on each registered key mapping bound to it. */
    public void pressKey(int key) {
        f_91066_.keyMappings.stream().filter(mapping -> mapping.getKey() == key).forEach(KeyMapping::click);
    }

    public void joinWorld(ClientLevel level, LocalPlayer player, IntegratedServer server) {
        this.f_91073_ = level;
        this.f_91074_ = player;
        this.singleplayerServer = server;
        m_91152_(null);
    }

    private ServerPlayer serverPlayer() {
        return singleplayerServer == null ? null : singleplayerServer.m_6846_().m_11259_(f_91074_.m_20148_());
    }

    public void movePlayer(double x, double y, double z) {
        f_91074_.setPos(x, y, z);
        ServerPlayer serverPlayer = serverPlayer();
        if (serverPlayer != null) {
            serverPlayer.setPos(x, y, z);
        }
    }

    /** Moves the player to another dimension at the same position, as a portal does. */
    public void changeDimension(ResourceKey<Level> dimension) {
        Map<Long, BlockState> blocks = new HashMap<>();
        ServerPlayer serverPlayer = serverPlayer();
        if (serverPlayer != null) {
            ServerLevel serverLevel = singleplayerServer.getLevel(dimension);
            serverPlayer.setLevel(serverLevel);
            blocks = serverLevel.blocks();
        }
        f_91073_ = new ClientLevel(dimension, blocks);
        f_91074_.setLevel(f_91073_);
        LOGGER.info("Player moved to {}", dimension.m_135782_());
    }

    /** Posts ClientPlayerNetworkEvent.LoggingOut, drops the world and shows the title screen. */
    public void leaveWorld() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        f_91073_ = null;
        f_91074_ = null;
        singleplayerServer = null;
        m_91152_(new TitleScreen());
    }
}
