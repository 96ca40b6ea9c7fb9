// Stand-in for Minecraft's Font (the host is not available here): only the members this mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    private static final int CHAR_WIDTH = 6;

    public int width(String text) {
        // Every code point counts as 6 pixels wide. Real fonts measure each glyph, so wrapping and
        // widths here differ from the game's.
        return text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        StringBuilder characters = new StringBuilder();
        text.accept((position, style, codePoint) -> {
            characters.appendCodePoint(codePoint);
            return true;
        });
        return width(characters.toString());
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int end = 0;
        int width = 0;
        while (end < text.length()) {
            int codePoint = text.codePointAt(end);
            if (width + CHAR_WIDTH > maxWidth) {
                break;
            }
            width += CHAR_WIDTH;
            end += Character.charCount(codePoint);
        }
        return text.substring(0, end);
    }

    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && width(candidate) > maxWidth) {
                    // Lines are broken only at spaces and newlines, and every line is rebuilt with
                    // an empty style. Styles in the source component are lost, unlike the real
                    // split.
                    lines.add(FormattedCharSequence.forward(line.toString(), Style.EMPTY));
                    line.setLength(0);
                    line.append(word);
                } else {
                    line.setLength(0);
                    line.append(candidate);
                }
                while (width(line.toString()) > maxWidth && line.length() > 1) {
                    String head = plainSubstrByWidth(line.toString(), Math.max(CHAR_WIDTH, maxWidth));
                    lines.add(FormattedCharSequence.forward(head, Style.EMPTY));
                    String rest = line.substring(head.length());
                    line.setLength(0);
                    line.append(rest);
                }
            }
            lines.add(FormattedCharSequence.forward(line.toString(), Style.EMPTY));
        }
        return lines;
    }
}
