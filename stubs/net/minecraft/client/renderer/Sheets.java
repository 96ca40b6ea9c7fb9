// Stand-in for Minecraft's Sheets (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer;

import net.minecraft.client.resources.model.sprite.SpriteMapper;
import net.minecraft.resources.Identifier;

public class Sheets {
    public static final Identifier BLOCKS_SHEET = Identifier.withDefaultNamespace("textures/atlas/blocks.png");
    public static final Identifier CHEST_SHEET = Identifier.withDefaultNamespace("textures/atlas/chest.png");
    public static final SpriteMapper BLOCKS_MAPPER = new SpriteMapper(BLOCKS_SHEET, "block");
    public static final SpriteMapper CHEST_MAPPER = new SpriteMapper(CHEST_SHEET, "entity/chest");
}
