// Stand-in for Minecraft's IntTag (the host is not available here): only the members this mod calls.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    public static IntTag valueOf(int value) {
        return new IntTag(value);
    }

    @Override
    public IntTag copy() {
        return this;
    }

    @Override
    public Number box() {
        return this.value;
    }
}
