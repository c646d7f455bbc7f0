/*
 * Checks where the mod places its website button on title screens at GUI scale 1, using Menu
 * screens that add buttons at chosen boxes. websiteButtons opens a screen and collects the
 * position of each Website widget, so an empty list means no button was added. The cases cover the
 * default spot below the button column, being pushed down by widgets that overlap the column,
 * falling back to a free top corner, and leaving alone screens that already link or are not title
 * screens.
 */
package com.valtalor.portalprep.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valtalor.portalprep.GameHarness;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Where the website button goes on a title screen of 854x480 (GUI scale 1) holding other widgets. */
class MainMenuLinkHandlerTest extends GameHarness {
    @BeforeAll
    static void scaleOne() {
        // The scale is applied once for every test in this class, before any screen is opened.
        mc.f_91066_.m_231928_().m_231514_(1);
        mc.m_5741_();
    }

    /** A title screen with buttons at the given x, y, width, height (a negative width: hidden). */
    private static final class Menu extends TitleScreen {
        private final int[][] boxes;
        private final String label;

        Menu(String label, int[]... boxes) {
            this.label = label;
            this.boxes = boxes;
        }

        @Override
        protected void m_7856_() {
            for (int[] box : boxes) {
                Button button = Button.m_253074_(Component.m_237113_(label), b -> { })
                        .m_252987_(box[0], box[1], Math.abs(box[2]), box[3]).m_253136_();
                // Only a positive width makes the button true here, so a zero width counts as
                // hidden too.
                button.f_93624_ = box[2] > 0;
                this.m_142416_(button);
            }
        }
    }

    /** x and y of each website button that the screen got. */
    private static List<List<Integer>> websiteButtons(Screen screen) {
        // Setting the screen runs its init, so the mod's button, if any, exists by the next line.
        mc.m_91152_(screen);
        return mc.f_91080_.children().stream().map(AbstractWidget.class::cast)
                .filter(w -> w.m_6035_().getString().equals("Website"))
                .map(w -> List.of(w.m_252754_(), w.m_252907_())).toList();
    }

    @Test
    void buttonGoesBelowTheColumnAndOnlyWidgetsOverlappingTheColumnPushItDown() {
        assertEquals(List.of(List.of(327, 258)), websiteButtons(new TitleScreen()));
        // A Play button covering y 300 to 320 inside the column pushes the link down to 326. The
        // widget at x 0 lies outside the column and changes nothing.
        assertEquals(List.of(List.of(327, 326)), websiteButtons(new Menu("Play", new int[]{327, 300, 200, 20}, new int[]{0, 400, 50, 20})));
    }

    @Test
    void aCrowdedColumnSendsItToAFreeTopCornerElseNowhere() {
        int[] column = {327, 440, 200, 20};
        // The column ends at y 460 of 480, leaving no room below it, so the top right corner (854
        // - 112 = 742) is used. The hidden widget at the top left does not matter.
        assertEquals(List.of(List.of(742, 8)), websiteButtons(new Menu("Play", column, new int[]{8, 8, -104, 20})));
        // A widget in the top right corner sends the link to the top left, at 8, 8.
        assertEquals(List.of(List.of(8, 8)), websiteButtons(new Menu("Play", column, new int[]{740, 4, 100, 20})));
        // With both corners taken, no link is added at all.
        assertEquals(List.of(), websiteButtons(new Menu("Play", column, new int[]{740, 4, 100, 20}, new int[]{10, 10, 20, 20})));
    }

    @Test
    void noSecondLinkAndOtherScreensAreLeftAlone() {
        // A screen that already has a button labelled with the site gets no second link.
        assertEquals(List.of(), websiteButtons(new Menu("Visit portalprep.example", new int[]{0, 0, 50, 20})));
        // A plain screen that is not a title screen gets nothing.
        assertEquals(List.of(), websiteButtons(new Screen(Component.m_237113_("Options")) { }));
    }
}
