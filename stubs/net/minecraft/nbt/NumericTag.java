// Stand-in for Minecraft's NumericTag (the host is not available here): only the members this mod calls.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number box();
}
