// Stand-in for Minecraft's ByteTag (the host is not available here): only the members this mod calls.
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
    public static ByteTag valueOf(byte value) {
        return new ByteTag(value);
    }

    @Override
    public ByteTag copy() {
        return this;
    }

    @Override
    public Number box() {
        return this.value;
    }
}
