/*
 * Builds a tabbed client panel with two readiness checklists (Nether and End) and a settings page
 * whose buttons edit and save PortalPrepConfig. The widget pass (m_7856_) sizes and centers the
 * panel, refreshes ClientRuntime and adds the shared buttons. It then hands off to initProfileTab
 * or initSettingsTab, which fill hoverZones and displayedFindings. The draw pass (m_88315_) reads
 * that same geometry, cached list and config to paint the matching content, so it depends on the
 * widget pass having run first. Each button action changes the tab, the filter, a config value or
 * a snooze, then calls m_232761_ so both passes pick up the new state.
 */
package com.valtalor.portalprep.client;

import com.valtalor.portalprep.config.PortalPrepConfig;
import com.valtalor.portalprep.model.CheckFinding;
import com.valtalor.portalprep.model.CheckRuleId;
import com.valtalor.portalprep.model.CheckStatus;
import com.valtalor.portalprep.model.PortalContextType;
import com.valtalor.portalprep.model.PrepProfile;
import com.valtalor.portalprep.notification.NotificationManager;
import com.valtalor.portalprep.portal.PortalCluster;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Tabbed companion panel for PortalPrep.
 * <p>
 * Provides checklists for Nether trip readiness, Stronghold/End travel readiness, and global
 * client preferences.
 */
public final class PortalPrepScreen extends Screen {
    /**
     * Screen handed back to the client by m_7379_ when the panel is closed.
     */
    private final Screen parent;

    /**
     * Selectable panel sections.
     */
    public enum Tab {
        /**
         * Checklist tab for Nether trip readiness.
         */
        NETHER,
        /**
         * Checklist tab for End/Stronghold readiness.
         */
        END,
        /**
         * Settings tab for configuration management.
         */
        SETTINGS
    }

    /**
     * Constructs a screen at a specific tab with an explicit filter mode.
     *
     * @param parent parent screen to restore
     * @param initialTab initial active panel tab
     * @param showIssuesOnly initial issue-focused checklist state
     */
    public PortalPrepScreen(Screen parent, Tab initialTab, boolean showIssuesOnly) {
        super(Component.m_237115_("portalprep.screen.title"));
        this.parent = parent;
        this.currentTab = initialTab;
        // Field initializers run right after super, so this assignment overrides the default
        // showIssuesOnly = true declared below.
        this.showIssuesOnly = showIssuesOnly;
    }

    /**
     * Chooses which init and render branch runs, and which tab button is built disabled.
     */
    private Tab currentTab;

    // Toggle filter for hiding/showing satisfactory items within the active tab
    private boolean showIssuesOnly = true;

    // Panel dimensions and positioning
    private int panelLeft;
    private int panelTop;
    private int panelWidth;
    private int panelHeight;

    /**
     * Screen rectangle with a row's tooltip lines. contains uses half-open bounds: with x=10 and
     * width=5 it accepts 10 through 14 and rejects 15.
     */
    private record RowHoverZone(int x, int y, int width, int height, List<FormattedCharSequence> tooltipLines) {
        boolean contains(double mx, double my) {
            return mx >= x && mx < x + width && my >= y && my < y + height;
        }
    }

    /**
     * Filled only by initProfileTab, so the settings tab has no tooltip zones.
     */
    private final List<RowHoverZone> hoverZones = new ArrayList<>();

    // Cached filtered items for the active profile
    private List<CheckFinding> displayedFindings = List.of();

    /**
     * Constructs the tabbed companion screen UI.
     *
     * @param parent parent screen to restore after closing
     * @param initialProfile initial tab selection for profile pages
     */
    public PortalPrepScreen(Screen parent, PrepProfile initialProfile) {
        super(Component.m_237115_("portalprep.screen.title"));
        this.parent = parent;
        // Any profile other than END, including null, opens the Nether tab. showIssuesOnly keeps
        // its default of true.
        this.currentTab = (initialProfile == PrepProfile.END) ? Tab.END : Tab.NETHER;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Zones from an earlier layout would otherwise pile up, because m_232761_ reruns this
        // method on every rebuild.
        this.hoverZones.clear();

        // Calculate panel sizing
        this.panelWidth = Math.min(416, Math.max(310, this.f_96543_ - 16));
        // Screen height minus 12, clamped to 214..254. A height of 480 gives 254, so panelTop =
        // (480-254)/2 = 113.
        this.panelHeight = Math.min(254, Math.max(214, this.f_96544_ - 12));
        this.panelLeft = (this.f_96543_ - this.panelWidth) / 2;
        this.panelTop = (this.f_96544_ - this.panelHeight) / 2;

        // The refresh runs only when both the client and its f_91074_ are present, and it happens
        // before any tab builder reads snooze or finding state.
        ClientRuntime runtime = ClientRuntime.get();
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            runtime.refreshNow(this.f_96541_.f_91074_);
        }

        // Top Tabs Row (Nether / End / Settings)
        int tabW = (this.panelWidth - 16) / 3;
        // Each third of the 16-pixel-reduced width is one tab. For panelWidth 416, tabW = 400/3 =
        // 133.
        int tabY = this.panelTop + 20;

        Button netherTabBtn = Button.m_253074_(Component.m_237115_("portalprep.screen.tab.nether"),
                        b -> this.switchTab(Tab.NETHER))
                .m_252987_(this.panelLeft + 6, tabY, tabW, 18)
                .m_253136_();
        netherTabBtn.f_93623_ = (this.currentTab != Tab.NETHER); // Selected tab is disabled
        this.m_142416_(netherTabBtn);

        Button endTabBtn = Button.m_253074_(Component.m_237115_("portalprep.screen.tab.end"),
                        b -> this.switchTab(Tab.END))
                .m_252987_(this.panelLeft + 8 + tabW, tabY, tabW, 18)
                .m_253136_();
        endTabBtn.f_93623_ = (this.currentTab != Tab.END); // Selected tab is disabled
        this.m_142416_(endTabBtn);

        // The last tab takes the leftover width so the row ends flush. For panelWidth 416 it
        // starts at left+276 with width 416-16-266 = 134, ending at left+410, which is
        // panelWidth-6.
        Button settingsTabBtn = Button.m_253074_(Component.m_237115_("portalprep.screen.tab.settings"),
                        b -> this.switchTab(Tab.SETTINGS))
                .m_252987_(this.panelLeft + 10 + tabW * 2, tabY, this.panelWidth - 16 - tabW * 2, 18)
                .m_253136_();
        settingsTabBtn.f_93623_ = (this.currentTab != Tab.SETTINGS); // Selected tab is disabled
        this.m_142416_(settingsTabBtn);

        // Render content area widgets based on current tab
        if (this.currentTab == Tab.NETHER || this.currentTab == Tab.END) {
            PrepProfile profile = (this.currentTab == Tab.END) ? PrepProfile.END : PrepProfile.NETHER;
            this.initProfileTab(profile);
        } else {
            this.initSettingsTab();
        }

        // Sits just left of Close: it spans right-166 to right-82, Close spans right-76 to
        // right-6, leaving a 6-pixel gap.
        this.m_142416_(Button.m_253074_(Component.m_237115_("portalprep.menu.website.button"),
                        button -> MainMenuLinkHandler.openValtalorWebsite(this))
                .m_252987_(this.panelLeft + this.panelWidth - 166, this.panelTop + this.panelHeight - 22, 84, 18)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("portalprep.menu.website.tooltip")))
                .m_253136_());

        // Bottom Action Bar (Shared across tabs)
        this.m_142416_(Button.m_253074_(Component.m_237115_("portalprep.screen.close"), b -> this.m_7379_())
                .m_252987_(this.panelLeft + this.panelWidth - 76, this.panelTop + this.panelHeight - 22, 70, 18)
                .m_253136_());
    }

    /**
     * Switches the active tab and rebuilds widget tree.
     *
     * @param tab tab to activate
     */
    private void switchTab(Tab tab) {
        this.currentTab = tab;
        // The rebuild recomputes which tab button is disabled and swaps in the new tab's widgets.
        this.m_232761_(); // Rebuild widget tree to inject tab-specific buttons
    }

    /**
     * Creates profile-tab widgets for toggles, snoozes, and summary controls.
     *
     * @param profile active Nether or End profile
     */
    private void initProfileTab(PrepProfile profile) {
        ClientRuntime runtime = ClientRuntime.get();
        PortalPrepConfig config = runtime.getConfig();
        NotificationManager nm = runtime.getNotificationManager();

        // 1. Sub-bar: Toggle Issues/All and Snooze Per Tab
        int subBarY = this.panelTop + 42;
        // Half of the inner width goes to the filter button. The snooze button gets the rest,
        // after a 4-pixel gap.
        int filterW = (this.panelWidth - 16) / 2;

        // The label shows the filter that is active now, not the one the click will switch to.
        Component filterLabel = Component.m_237115_(this.showIssuesOnly ? "portalprep.screen.filter.issues_only" : "portalprep.screen.filter.all_checks");
        this.m_142416_(Button.m_253074_(filterLabel, b -> {
                    // Flipping the flag and rebuilding reruns initProfileTab, which recomputes
                    // displayedFindings with the new filter.
                    this.showIssuesOnly = !this.showIssuesOnly;
                    this.m_232761_();
                })
                .m_252987_(this.panelLeft + 6, subBarY, filterW, 16)
                .m_253136_());

        // Read once per build; the label stays correct only because every click on this button
        // triggers a rebuild.
        boolean profileSnoozed = nm.isProfileSnoozed(profile);
        Component muteProfileLabel = Component.m_237115_(profileSnoozed ? "portalprep.screen.unsnooze_profile" : "portalprep.screen.snooze_profile");
        this.m_142416_(Button.m_253074_(muteProfileLabel, b -> {
                    // Order matters: toggle the snooze, refresh the runtime, then rebuild, so the
                    // new widgets read the changed state.
                    nm.toggleProfileSnooze(profile);
                    if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                        runtime.refreshNow(this.f_96541_.f_91074_);
                    }
                    this.m_232761_();
                })
                .m_252987_(this.panelLeft + 10 + filterW, subBarY, this.panelWidth - 16 - filterW, 16)
                .m_253136_());

        // 2. Evaluate active items for this profile
        List<CheckFinding> allFindings = runtime.evaluateProfileForScreen(profile, this.f_96541_ != null ? this.f_96541_.f_91074_ : null);
        // Cached so the draw pass paints exactly the rows these buttons were built for. Rows and
        // buttons line up by list index.
        this.displayedFindings = this.showIssuesOnly
                ? allFindings.stream().filter(CheckFinding::isProblem).toList()
                : allFindings;

        // 3. Lay out per-row checklist widgets (Toggle button and Snooze button)
        int rowStartY = this.panelTop + 75;
        int rowHeight = 22;
        // If there are 9 findings, only the first 6 get rows and buttons. Row i sits at
        // panelTop+75+i*22, so the last row starts at +185 and its background ends at +205.
        int maxRows = Math.min(this.displayedFindings.size(), 6); // At most 6 rows fit in the panel

        for (int i = 0; i < maxRows; i++) {
            CheckFinding finding = this.displayedFindings.get(i);
            CheckRuleId rule = finding.ruleId();
            int ry = rowStartY + i * rowHeight;

            // Config Toggle Button (left of the snooze button)
            int toggleBtnW = 38;
            int snoozeBtnW = 92;
            // Buttons are anchored to the right edge. For panelWidth 416, snoozeX is left+318 and
            // toggleX is left+276, so the toggle covers 276..314 and the snooze covers 318..410.
            int snoozeX = this.panelLeft + this.panelWidth - 6 - snoozeBtnW;
            int toggleX = snoozeX - 4 - toggleBtnW;

            // Captured at build time. The click writes !ruleEnabled, so a second click without a
            // rebuild would write the same value again; the rebuild below recaptures it.
            boolean ruleEnabled = config.isRuleEnabled(rule);
            Component onOffLabel = Component.m_237115_(ruleEnabled ? "portalprep.screen.check_on" : "portalprep.screen.check_off");
            this.m_142416_(Button.m_253074_(onOffLabel, b -> {
                        config.setRuleEnabled(rule, !ruleEnabled);
                        // Saved at once, so the toggle persists even if the screen closes right
                        // after.
                        config.save();
                        // Re-evaluate immediately
                        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                            runtime.refreshNow(this.f_96541_.f_91074_);
                        }
                        this.m_232761_();
                    })
                    .m_252987_(toggleX, ry + 2, toggleBtnW, 16)
                    .m_253136_());

            // Snooze Toggle Button (x: [Right-98, Right-6])
            boolean ruleSnoozed = nm.isRuleSnoozed(rule);
            // Same capture-and-rebuild pattern as the toggle: the label reflects the snooze state
            // as it was when the row was built.
            Component snoozeLabel = Component.m_237115_(ruleSnoozed ? "portalprep.screen.unsnooze_check" : "portalprep.screen.snooze_check");
            this.m_142416_(Button.m_253074_(snoozeLabel, b -> {
                        nm.toggleRuleSnooze(rule);
                        // Re-evaluate immediately
                        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                            runtime.refreshNow(this.f_96541_.f_91074_);
                        }
                        this.m_232761_();
                    })
                    .m_252987_(snoozeX, ry + 2, snoozeBtnW, 16)
                    .m_253136_());

            // Register hover tooltip zones for row icons and title / descriptions text
            List<FormattedCharSequence> tooltip = new ArrayList<>();
            // The first tooltip line is the rule title; the wrapped description follows.
            tooltip.add(Component.m_237115_(rule.titleKey()).m_7532_());

            // Only the two durability rules fill in an argument, the configured minimum percent.
            // Every other rule uses its description key as is.
            Component descComp = (rule == CheckRuleId.NETHER_GEAR_DURABILITY || rule == CheckRuleId.END_GEAR_DURABILITY)
                    ? Component.m_237110_(rule.descriptionKey(), config.getMinDurabilityPercent())
                    : Component.m_237115_(rule.descriptionKey());
            // The description is split into lines of at most 220 pixels so tooltips stay narrow on
            // wide screens.
            tooltip.addAll(this.f_96547_.m_92923_(descComp, 220));

            // The zone covers the icon and text, stopping 2 pixels short of the toggle button.
            // With toggleX = left+276, the width is 268 and the zone ends at left+274. Its height
            // of 20 matches the row background.
            this.hoverZones.add(new RowHoverZone(this.panelLeft + 6, ry, toggleX - (this.panelLeft + 8), rowHeight - 2, tooltip));
        }

        // 4. Global Snooze Reset Button
        int snoozeCount = nm.totalSnoozedCount();
        // The count is built into the label at build time; after the clear, the rebuild shows the
        // new total.
        Button resetSnoozesBtn = Button.m_253074_(Component.m_237110_("portalprep.screen.reset_snoozes", snoozeCount), b -> {
                    nm.clearAllTripSnoozes();
                    if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                        runtime.refreshNow(this.f_96541_.f_91074_);
                    }
                    this.m_232761_();
                })
                .m_252987_(this.panelLeft + 6, this.panelTop + this.panelHeight - 22, 148, 18)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("portalprep.screen.reset_snoozes.tooltip")))
                .m_253136_();
        // Built disabled when nothing is snoozed, so a zero count cannot be cleared.
        resetSnoozesBtn.f_93623_ = snoozeCount > 0;
        this.m_142416_(resetSnoozesBtn);
    }

    /**
     * Creates settings-tab widgets for automation and automation threshold controls.
     */
    private void initSettingsTab() {
        ClientRuntime runtime = ClientRuntime.get();
        PortalPrepConfig config = runtime.getConfig();

        int startY = this.panelTop + 44;
        int rowH = 18;
        // Right anchor for every settings control. Cycle buttons span rightX-96 to rightX, and
        // steppers end at rightX-1.
        int rightX = this.panelLeft + this.panelWidth - 8;

        // 1. Auto Mode Toggle
        this.m_142416_(Button.m_253074_(Component.m_237115_(config.isAutoWarningsEnabled() ? "portalprep.settings.on" : "portalprep.settings.off"),
                        b -> {
                            // Reads the current value at click time, so repeated clicks flip
                            // correctly even before the rebuild.
                            config.setAutoWarningsEnabled(!config.isAutoWarningsEnabled());
                            config.save();
                            this.syncAndRebuild();
                        })
                .m_252987_(rightX - 96, startY, 96, 16)
                .m_253136_());

        // 2. Radius [-][+]
        int r2Y = startY + rowH;
        // Each stepper reads the current value when clicked, adds or subtracts a fixed step (here
        // 0.5 blocks), saves, then refreshes and rebuilds so the value text updates.
        this.addStepperButtons(r2Y, rightX,
                () -> { config.setDetectionRadiusBlocks(config.getDetectionRadiusBlocks() - 0.5); config.save(); this.syncAndRebuild(); },
                () -> { config.setDetectionRadiusBlocks(config.getDetectionRadiusBlocks() + 0.5); config.save(); this.syncAndRebuild(); });

        // 3. Cooldown [-][+] (in seconds)
        int r3Y = startY + rowH * 2;
        // Cooldown moves in 5-second steps.
        this.addStepperButtons(r3Y, rightX,
                () -> { config.setRepeatCooldownSeconds(config.getRepeatCooldownSeconds() - 5); config.save(); this.syncAndRebuild(); },
                () -> { config.setRepeatCooldownSeconds(config.getRepeatCooldownSeconds() + 5); config.save(); this.syncAndRebuild(); });

        // 4. Durability Threshold [-][+]
        int r4Y = startY + rowH * 3;
        // Durability threshold moves in 5-percent steps. The same value feeds the durability
        // tooltips on the checklist tabs.
        this.addStepperButtons(r4Y, rightX,
                () -> { config.setMinDurabilityPercent(config.getMinDurabilityPercent() - 5); config.save(); this.syncAndRebuild(); },
                () -> { config.setMinDurabilityPercent(config.getMinDurabilityPercent() + 5); config.save(); this.syncAndRebuild(); });

        // 5. Food Count [-][+]
        int r5Y = startY + rowH * 4;
        // Food minimum moves by 4 per click, building blocks by 16, arrows by 8.
        this.addStepperButtons(r5Y, rightX,
                () -> { config.setMinFoodCount(config.getMinFoodCount() - 4); config.save(); this.syncAndRebuild(); },
                () -> { config.setMinFoodCount(config.getMinFoodCount() + 4); config.save(); this.syncAndRebuild(); });

        // 6. Building Blocks [-][+]
        int r6Y = startY + rowH * 5;
        this.addStepperButtons(r6Y, rightX,
                () -> { config.setMinBuildingBlocks(config.getMinBuildingBlocks() - 16); config.save(); this.syncAndRebuild(); },
                () -> { config.setMinBuildingBlocks(config.getMinBuildingBlocks() + 16); config.save(); this.syncAndRebuild(); });

        // 7. Arrow Count [-][+]
        int r7Y = startY + rowH * 6;
        this.addStepperButtons(r7Y, rightX,
                () -> { config.setMinArrowCount(config.getMinArrowCount() - 8); config.save(); this.syncAndRebuild(); },
                () -> { config.setMinArrowCount(config.getMinArrowCount() + 8); config.save(); this.syncAndRebuild(); });

        // 8. HUD Position Cycle Button
        int r8Y = startY + rowH * 7;
        // The label is the current position's translation key; each click advances to next() and
        // saves.
        this.m_142416_(Button.m_253074_(Component.m_237115_(config.getHudPosition().translationKey()),
                        b -> {
                            config.setHudPosition(config.getHudPosition().next());
                            config.save();
                            this.syncAndRebuild();
                        })
                .m_252987_(rightX - 96, r8Y, 96, 16)
                .m_253136_());

        // Reset Defaults
        this.m_142416_(Button.m_253074_(Component.m_237115_("portalprep.settings.reset_defaults"),
                        b -> {
                            // The reset also saves, so no separate save call follows it here.
                            config.resetToDefaultsAndSave();
                            this.syncAndRebuild();
                        })
                .m_252987_(this.panelLeft + 6, this.panelTop + this.panelHeight - 22, 214, 18)
                .m_253136_());
    }

    /**
     * Minus spans rightX-42 to rightX-24 and plus spans rightX-20 to rightX-1, to the right of the
     * value text, which ends at rightX-48.
     */
    private void addStepperButtons(int y, int rightX, Runnable onMinus, Runnable onPlus) {
        this.m_142416_(Button.m_253074_(Component.m_237113_("-"), b -> onMinus.run())
                .m_252987_(rightX - 42, y, 19, 16)
                .m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("+"), b -> onPlus.run())
                .m_252987_(rightX - 20, y, 19, 16)
                .m_253136_());
    }

    /**
     * Shared tail of every settings action: re-evaluate against the player when one exists, then
     * rebuild.
     */
    private void syncAndRebuild() {
        ClientRuntime runtime = ClientRuntime.get();
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            runtime.refreshNow(this.f_96541_.f_91074_);
        }
        this.m_232761_(); // Rebuild screen layout with updated config rules
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Render the dimmed background
        this.m_280273_(graphics);

        // The switch covers every Tab constant, so no default branch is needed. The settings color
        // is fixed here rather than coming from a profile.
        int accent = switch (this.currentTab) {
            case NETHER -> PrepProfile.NETHER.accentColor();
            case END -> PrepProfile.END.accentColor();
            case SETTINGS -> 0xFF6A7FDB; // Accent for the settings tab
        };

        // Flat pixel neon-edged panel back drop
        PortalHudOverlay.drawPixelPanel(graphics, this.panelLeft, this.panelTop, this.panelWidth, this.panelHeight, accent);

        // Draw Tab & Title Header Band
        graphics.m_280509_(
                this.panelLeft + 2,
                this.panelTop + 2,
                this.panelLeft + this.panelWidth - 2,
                this.panelTop + 18,
                0xCC1E1A2B
        );
        // Title centered on the panel's midpoint inside the header band.
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.panelLeft + this.panelWidth / 2, this.panelTop + 6, 0xFFF5F0FF);

        // Main Tab Render Switcher
        if (this.currentTab == Tab.NETHER || this.currentTab == Tab.END) {
            this.renderProfileTabContent(graphics, this.currentTab == Tab.END ? PrepProfile.END : PrepProfile.NETHER);
        } else {
            this.renderSettingsTabContent(graphics);
        }

        // Widgets are drawn after the panel and text so buttons sit on top. Tooltips are drawn
        // after the widgets so they cover buttons.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        // Render hovering tooltips on top of UI buttons/icons
        for (RowHoverZone zone : this.hoverZones) {
            // Only the first matching zone shows. Zones are 22 pixels apart and 20 high, so they
            // do not overlap anyway.
            if (zone.contains(mouseX, mouseY)) {
                graphics.m_280245_(this.f_96547_, zone.tooltipLines(), mouseX, mouseY);
                break; // First hit to avoid overlapping tooltips
            }
        }
    }

    /**
     * Renders profile tab text, status icons, and checklist rows.
     *
     * @param graphics graphics context
     * @param profile profile being rendered
     */
    private void renderProfileTabContent(GuiGraphics graphics, PrepProfile profile) {
        ClientRuntime runtime = ClientRuntime.get();
        PortalPrepConfig config = runtime.getConfig();
        PortalCluster cluster = runtime.getCachedCluster();

        // 1. Context Header Bar (Y+60)
        int ctxY = this.panelTop + 60;
        graphics.m_280509_(
                this.panelLeft + 6,
                ctxY,
                this.panelLeft + this.panelWidth - 6,
                ctxY + 13,
                0x881A1826
        );

        PortalContextType ctxType = cluster.contextType();
        // Only the NONE context takes an argument, the detection radius. Locale.ROOT keeps a dot
        // decimal, so 4.5 shows as "4.5" in every locale.
        Component ctxComp = (ctxType == PortalContextType.NONE)
                ? Component.m_237110_(ctxType.contextTranslationKey(), String.format(Locale.ROOT, "%.1f", config.getDetectionRadiusBlocks()))
                : Component.m_237115_(ctxType.contextTranslationKey());
        // Clipped to the header's inner width so long context text cannot spill past the panel
        // edge.
        String clippedCtx = this.f_96547_.m_92834_(ctxComp.getString(), this.panelWidth - 18);
        
        // Yellow when the detected context triggers auto warnings, muted gray otherwise.
        int ctxColor = ctxType.triggersAutoWarning() ? 0xFFFFD875 : 0xFFB0AABF;
        graphics.m_280056_(this.f_96547_, clippedCtx, this.panelLeft + 10, ctxY + 3, ctxColor, false);

        // 2. Render Items Checklist (Y+75)
        int rowStartY = this.panelTop + 75;
        int rowHeight = 22;

        // Empty both when nothing was found and when the issues-only filter removed every finding,
        // so all-clear shows in either case.
        if (this.displayedFindings.isEmpty()) {
            // "All Clear" summary box
            int boxY = rowStartY + 18;
            graphics.m_280509_(
                    this.panelLeft + 12,
                    boxY,
                    this.panelLeft + this.panelWidth - 12,
                    boxY + 46,
                    0x66183024
            );
            // Same icon sheet the rows use, drawn with the OK status's horizontal offset.
            graphics.m_280163_(PortalHudOverlay.STATUS_ICONS,
                    this.panelLeft + 22, boxY + 10,
                    CheckStatus.OK.iconU(), 0f, 10, 10, 64, 16);
            
            graphics.m_280614_(this.f_96547_, Component.m_237115_("portalprep.screen.all_clear"),
                    this.panelLeft + 38, boxY + 11, 0xFF75FF98, true);
            
            String sub = this.f_96547_.m_92834_(Component.m_237115_("portalprep.screen.all_clear.sub").getString(), this.panelWidth - 40);
            graphics.m_280056_(this.f_96547_, sub, this.panelLeft + 22, boxY + 27, 0xFFB8C8BE, false);
        } else {
            // Individual item checklist rows
            int maxRows = Math.min(this.displayedFindings.size(), 6);
            for (int i = 0; i < maxRows; i++) {
                CheckFinding finding = this.displayedFindings.get(i);
                int ry = rowStartY + i * rowHeight;

                // Row container background
                int rowBg = finding.isActiveAlert() ? 0x662B1D28 : 0x441B1926;
                graphics.m_280509_(
                        this.panelLeft + 6, ry,
                        this.panelLeft + this.panelWidth - 6, ry + rowHeight - 2,
                        rowBg
                );

                // Paint item icon
                ItemStack icon = PortalHudOverlay.resolveItemStack(finding.iconItemId());
                graphics.m_280480_(icon, this.panelLeft + 9, ry + 2);

                // Paint small status icon
                CheckStatus status = finding.status();
                graphics.m_280163_(PortalHudOverlay.STATUS_ICONS,
                        this.panelLeft + 26, ry + 5,
                        status.iconU(), 0f, 10, 10, 64, 16);

                // Paint label text: "[badge] message"
                String badge = "[" + Component.m_237115_(status.badgeKey()).getString() + "] ";
                String msg = Component.m_237110_(finding.messageKey(), finding.messageArgs()).getString();
                
                // Leave room for the toggle and snooze buttons on the right
                int maxTextWidth = this.panelWidth - 186;
                String combined = this.f_96547_.m_92834_(badge + msg, maxTextWidth);
                
                // A disabled rule is dark gray whatever its status. An enabled but trip-snoozed
                // rule is muted gray. Otherwise the status supplies the color.
                int textColor = finding.enabled() ? (finding.snoozedForTrip() ? 0xFF8E889E : status.textColor()) : 0xFF6E6A7C;
                graphics.m_280056_(this.f_96547_, combined, this.panelLeft + 39, ry + 6, textColor, true);
            }
        }

        // 3. Footer Limitation Summary
        int noteY = this.panelTop + this.panelHeight - 33;
        String limitText = this.f_96547_.m_92834_(Component.m_237115_("portalprep.screen.limitation_note").getString(), this.panelWidth - 16);
        graphics.m_280056_(this.f_96547_, limitText, this.panelLeft + 8, noteY, 0xFF948EA8, false);
    }

    /**
     * Renders settings tab labels/values and configuration warnings.
     *
     * @param graphics graphics context
     */
    private void renderSettingsTabContent(GuiGraphics graphics) {
        PortalPrepConfig config = ClientRuntime.get().getConfig();

        int startY = this.panelTop + 44;
        int rowH = 18;
        int labelX = this.panelLeft + 10;
        // Values are right-aligned to this edge, 48 pixels left of rightX, leaving 6 pixels before
        // the minus button.
        int valRightX = this.panelLeft + this.panelWidth - 56;

        // 1. Auto Warning Mode
        this.drawSettingLabel(graphics, "portalprep.settings.auto_mode", labelX, startY + 4);

        // 2. Radius
        this.drawSettingLabel(graphics, "portalprep.settings.radius", labelX, startY + rowH + 4);
        this.drawSettingValue(graphics,
                Component.m_237110_("portalprep.settings.radius.value", String.format(Locale.ROOT, "%.1f", config.getDetectionRadiusBlocks())),
                valRightX, startY + rowH + 4);

        // 3. Cooldown
        this.drawSettingLabel(graphics, "portalprep.settings.cooldown", labelX, startY + rowH * 2 + 4);
        this.drawSettingValue(graphics,
                Component.m_237110_("portalprep.settings.cooldown.value", config.getRepeatCooldownSeconds()),
                valRightX, startY + rowH * 2 + 4);

        // 4. Durability
        this.drawSettingLabel(graphics, "portalprep.settings.durability", labelX, startY + rowH * 3 + 4);
        this.drawSettingValue(graphics,
                Component.m_237110_("portalprep.settings.durability.value", config.getMinDurabilityPercent()),
                valRightX, startY + rowH * 3 + 4);

        // 5. Food
        this.drawSettingLabel(graphics, "portalprep.settings.food", labelX, startY + rowH * 4 + 4);
        this.drawSettingValue(graphics,
                Component.m_237110_("portalprep.settings.food.value", config.getMinFoodCount()),
                valRightX, startY + rowH * 4 + 4);

        // 6. Blocks
        this.drawSettingLabel(graphics, "portalprep.settings.blocks", labelX, startY + rowH * 5 + 4);
        this.drawSettingValue(graphics,
                Component.m_237110_("portalprep.settings.blocks.value", config.getMinBuildingBlocks()),
                valRightX, startY + rowH * 5 + 4);

        // 7. Arrows
        this.drawSettingLabel(graphics, "portalprep.settings.arrows", labelX, startY + rowH * 6 + 4);
        this.drawSettingValue(graphics,
                Component.m_237110_("portalprep.settings.arrows.value", config.getMinArrowCount()),
                valRightX, startY + rowH * 6 + 4);

        // 8. HUD Pos
        this.drawSettingLabel(graphics, "portalprep.settings.hud_pos", labelX, startY + rowH * 7 + 4);

        // The warning shows only when the config was rebuilt after a failed load, drawn just above
        // the Reset Defaults button.
        if (config.isRecoveredFromCorruptConfig()) {
            int warnY = this.panelTop + this.panelHeight - 35;
            String rec = this.f_96547_.m_92834_(Component.m_237115_("portalprep.screen.config_recovered").getString(), this.panelWidth - 16);
            graphics.m_280056_(this.f_96547_, rec, this.panelLeft + 8, warnY, 0xFFFFB84D, false);
        }
    }

    private void drawSettingLabel(GuiGraphics graphics, String key, int x, int y) {
        // Clipped to panelWidth-140 so labels do not run into the value column and buttons.
        String text = this.f_96547_.m_92834_(Component.m_237115_(key).getString(), this.panelWidth - 140);
        graphics.m_280056_(this.f_96547_, text, x, y, 0xFFE6E0F0, false);
    }

    private void drawSettingValue(GuiGraphics graphics, Component valueComp, int rightEdgeX, int y) {
        // The text's pixel width is measured so that x = rightEdgeX - w puts its last glyph at the
        // right edge.
        int w = this.f_96547_.m_92852_(valueComp);
        graphics.m_280614_(this.f_96547_, valueComp, rightEdgeX - w, y, 0xFFFFDF75, true);
    }

    @Override
    public void m_7379_() {
        // Closing hands control back to parent, not to an empty screen.
        Minecraft.m_91087_().m_91152_(this.parent);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
