/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/** Fixed metrics: every character is 6 px wide, a line 9 px high. */
public class Font {
    private static final int CHAR_WIDTH = 6;

    public int m_92895_(String text) {
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    public int m_92852_(FormattedText text) {
        return m_92895_(text.getString());
    }

    public String m_92834_(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth) / CHAR_WIDTH));
    }

    /** Wraps at spaces; a word longer than a line is cut. */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            String joined = line.isEmpty() ? word : line + " " + word;
            if (joined.length() <= perLine) {
                line = joined;
                continue;
            }
            if (!line.isEmpty()) {
                lines.add(sequence(line));
            }
            for (line = word; line.length() > perLine; line = line.substring(perLine)) {
                lines.add(sequence(line.substring(0, perLine)));
            }
        }
        lines.add(sequence(line));
        return lines;
    }

    private static FormattedCharSequence sequence(String line) {
        return () -> line;
    }
}
