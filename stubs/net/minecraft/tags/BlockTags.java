// Stand-in for Minecraft's BlockTags (the host is not available here): only the members this mod calls.
package net.minecraft.tags;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> ANVIL = bind("anvil", List.of("anvil", "chipped_anvil", "damaged_anvil"));

    private BlockTags() {
    }

    /**
     * Fixed contents; Minecraft reads tags from data packs.
     */
    private static TagKey<Block> bind(String name, List<String> vanillaEntries) {
        TagKey<Block> tag = TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        BuiltInRegistries.BLOCK.bindTag(tag, vanillaEntries);
        return tag;
    }
}
