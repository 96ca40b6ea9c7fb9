// Stand-in for Minecraft's LongTag (the host is not available here): only the members this mod calls.
package net.minecraft.nbt;

public record LongTag(long value) implements NumericTag {
    public static LongTag valueOf(long value) {
        return new LongTag(value);
    }

    @Override
    public LongTag copy() {
        return this;
    }

    @Override
    public Number box() {
        return this.value;
    }
}
