// Stand-in for Minecraft's Component (the host is not available here): only the members this mod calls.
package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;

/**
 * getString resolves only this component's contents; the real Component also appends its siblings'
 * text, which this stub lacks.
 */
public interface Component {
    ComponentContents getContents();

    Style getStyle();

    default String getString() {
        return this.getContents().resolve();
    }

    default MutableComponent copy() {
        return new MutableComponent(this.getContents(), this.getStyle());
    }

    default FormattedCharSequence getVisualOrderText() {
        return FormattedCharSequence.forward(this.getString(), this.getStyle());
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(PlainTextContents.create(text), Style.EMPTY);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(new TranslatableContents(key, new Object[0]), Style.EMPTY);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args), Style.EMPTY);
    }
}
