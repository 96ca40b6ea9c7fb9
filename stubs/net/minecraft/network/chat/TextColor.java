// Stand-in for Minecraft's TextColor (the host is not available here): only the members this mod calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record TextColor(int value, ChatFormatting format) {
    public static TextColor fromLegacyFormat(ChatFormatting format) {
        return format.isColor() ? new TextColor(format.getColor(), format) : null;
    }

    @Override
    public String toString() {
        return this.format != null ? this.format.name().toLowerCase(java.util.Locale.ROOT) : String.format(java.util.Locale.ROOT, "#%06X", this.value);
    }
}
