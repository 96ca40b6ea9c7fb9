// Stand-in for Minecraft's SoundType (the host is not available here): only the members this mod calls.
package net.minecraft.world.level.block;

/**
 * Holds only a name for printing, with no volume, pitch or sound events, unlike Minecraft's
 * SoundType.
 */
public class SoundType {
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType GRAVEL = new SoundType("gravel");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType SAND = new SoundType("sand");
    public static final SoundType CROP = new SoundType("crop");
    public static final SoundType ANVIL = new SoundType("anvil");

    private final String name;

    public SoundType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "SoundType{" + name + "}";
    }
}
