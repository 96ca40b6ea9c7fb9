// Stand-in for Minecraft's FormattedCharSequence (the host is not available here): only the members this mod calls.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean accept(FormattedCharSink sink);

    static FormattedCharSequence forward(String text, Style style) {
        return sink -> {
            int position = 0;
            while (position < text.length()) {
                int codePoint = text.codePointAt(position);
                if (!sink.accept(position, style, codePoint)) {
                    return false;
                }
                position += Character.charCount(codePoint);
            }
            return true;
        };
    }
}
