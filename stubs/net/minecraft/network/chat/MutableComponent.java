// Stand-in for Minecraft's MutableComponent (the host is not available here): only the members this mod calls.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;

/**
 * Holds no siblings, so equality compares only contents and style; the real class also compares
 * siblings.
 */
public class MutableComponent implements Component {
    private final ComponentContents contents;
    private Style style;

    MutableComponent(ComponentContents contents, Style style) {
        this.contents = contents;
        this.style = style;
    }

    @Override
    public ComponentContents getContents() {
        return this.contents;
    }

    @Override
    public Style getStyle() {
        return this.style;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        this.style = this.style.applyFormat(format);
        return this;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof MutableComponent component
                && this.contents.equals(component.contents) && this.style.equals(component.style);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.contents, this.style);
    }

    @Override
    public String toString() {
        return this.contents + (this.style.equals(Style.EMPTY) ? "" : "[" + this.style + "]");
    }
}
