// Stand-in for Minecraft's Blocks (the host is not available here): only the members this mod calls.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Builds and registers one block per constant in the default namespace as the class initializes,
 * each through the shared register helper. Many entries here are plain Block instances given only
 * strength, sound and a few flags, unlike Minecraft, where ores, logs, leaves, sand, gravel, snow,
 * pumpkins, anvils and others use their own block classes and also set tool requirements, map
 * colors and other properties.
 */
public class Blocks {
    public static final Block AIR = register("air", Block::new, BlockBehaviour.Properties.of().air().noCollision().replaceable().noLootTable());
    public static final Block STONE = register("stone", Block::new, BlockBehaviour.Properties.of().strength(1.5F, 6.0F));
    public static final Block GRANITE = register("granite", Block::new, BlockBehaviour.Properties.of().strength(1.5F, 6.0F));
    public static final Block DIORITE = register("diorite", Block::new, BlockBehaviour.Properties.of().strength(1.5F, 6.0F));
    public static final Block ANDESITE = register("andesite", Block::new, BlockBehaviour.Properties.of().strength(1.5F, 6.0F));
    public static final Block GRASS_BLOCK = register("grass_block", Block::new, BlockBehaviour.Properties.of().strength(0.6F).sound(SoundType.GRASS));
    public static final Block DIRT = register("dirt", Block::new, BlockBehaviour.Properties.of().strength(0.5F).sound(SoundType.GRAVEL));
    public static final Block COARSE_DIRT = register("coarse_dirt", Block::new, BlockBehaviour.Properties.of().strength(0.5F).sound(SoundType.GRAVEL));
    public static final Block ROOTED_DIRT = register("rooted_dirt", Block::new, BlockBehaviour.Properties.of().strength(0.5F).sound(SoundType.GRAVEL));
    /**
     * Mud uses the gravel sound in this stub, while Minecraft gives mud its own mud sound type.
     */
    public static final Block MUD = register("mud", Block::new, BlockBehaviour.Properties.of().strength(0.5F).sound(SoundType.GRAVEL));
    public static final Block COBBLESTONE = register("cobblestone", Block::new, BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block SAND = register("sand", Block::new, BlockBehaviour.Properties.of().strength(0.5F).sound(SoundType.SAND));
    public static final Block RED_SAND = register("red_sand", Block::new, BlockBehaviour.Properties.of().strength(0.5F).sound(SoundType.SAND));
    public static final Block GRAVEL = register("gravel", Block::new, BlockBehaviour.Properties.of().strength(0.6F).sound(SoundType.GRAVEL));
    public static final Block GOLD_ORE = register("gold_ore", Block::new, BlockBehaviour.Properties.of().strength(3.0F, 3.0F));
    public static final Block DEEPSLATE_GOLD_ORE = register("deepslate_gold_ore", Block::new, BlockBehaviour.Properties.of().strength(4.5F, 3.0F));
    public static final Block IRON_ORE = register("iron_ore", Block::new, BlockBehaviour.Properties.of().strength(3.0F, 3.0F));
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", Block::new, BlockBehaviour.Properties.of().strength(4.5F, 3.0F));
    public static final Block COAL_ORE = register("coal_ore", Block::new, BlockBehaviour.Properties.of().strength(3.0F, 3.0F));
    public static final Block DEEPSLATE_COAL_ORE = register("deepslate_coal_ore", Block::new, BlockBehaviour.Properties.of().strength(4.5F, 3.0F));
    public static final Block NETHER_GOLD_ORE = register("nether_gold_ore", Block::new, BlockBehaviour.Properties.of().strength(3.0F, 3.0F));
    public static final Block OAK_LOG = register("oak_log", Block::new, BlockBehaviour.Properties.of().strength(2.0F).sound(SoundType.WOOD));
    public static final Block BIRCH_LOG = register("birch_log", Block::new, BlockBehaviour.Properties.of().strength(2.0F).sound(SoundType.WOOD));
    public static final Block JUNGLE_LOG = register("jungle_log", Block::new, BlockBehaviour.Properties.of().strength(2.0F).sound(SoundType.WOOD));
    public static final Block ACACIA_LOG = register("acacia_log", Block::new, BlockBehaviour.Properties.of().strength(2.0F).sound(SoundType.WOOD));
    public static final Block CHERRY_LOG = register("cherry_log", Block::new, BlockBehaviour.Properties.of().strength(2.0F).sound(SoundType.WOOD));
    public static final Block DARK_OAK_LOG = register("dark_oak_log", Block::new, BlockBehaviour.Properties.of().strength(2.0F).sound(SoundType.WOOD));
    public static final Block PALE_OAK_LOG = register("pale_oak_log", Block::new, BlockBehaviour.Properties.of().strength(2.0F).sound(SoundType.WOOD));
    public static final Block OAK_LEAVES = register("oak_leaves", Block::new, BlockBehaviour.Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion());
    public static final Block SPRUCE_LEAVES = register("spruce_leaves", Block::new, BlockBehaviour.Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion());
    public static final Block BIRCH_LEAVES = register("birch_leaves", Block::new, BlockBehaviour.Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion());
    public static final Block JUNGLE_LEAVES = register("jungle_leaves", Block::new, BlockBehaviour.Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion());
    public static final Block ACACIA_LEAVES = register("acacia_leaves", Block::new, BlockBehaviour.Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion());
    public static final Block CHERRY_LEAVES = register("cherry_leaves", Block::new, BlockBehaviour.Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion());
    public static final Block DARK_OAK_LEAVES = register("dark_oak_leaves", Block::new, BlockBehaviour.Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion());
    public static final Block PALE_OAK_LEAVES = register("pale_oak_leaves", Block::new, BlockBehaviour.Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion());
    public static final Block MANGROVE_LEAVES = register("mangrove_leaves", Block::new, BlockBehaviour.Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion());
    public static final Block AZALEA_LEAVES = register("azalea_leaves", Block::new, BlockBehaviour.Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion());
    public static final Block FLOWERING_AZALEA_LEAVES = register("flowering_azalea_leaves", Block::new, BlockBehaviour.Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion());
    public static final Block LAPIS_ORE = register("lapis_ore", Block::new, BlockBehaviour.Properties.of().strength(3.0F, 3.0F));
    public static final Block DEEPSLATE_LAPIS_ORE = register("deepslate_lapis_ore", Block::new, BlockBehaviour.Properties.of().strength(4.5F, 3.0F));
    public static final Block RED_BED = register("red_bed", properties -> new BedBlock(DyeColor.RED, properties), BlockBehaviour.Properties.of().strength(0.2F).sound(SoundType.WOOD).noOcclusion());
    public static final Block OBSIDIAN = register("obsidian", Block::new, BlockBehaviour.Properties.of().strength(50.0F, 1200.0F));
    public static final Block DIAMOND_ORE = register("diamond_ore", Block::new, BlockBehaviour.Properties.of().strength(3.0F, 3.0F));
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore", Block::new, BlockBehaviour.Properties.of().strength(4.5F, 3.0F));
    /**
     * The crop entries here (wheat, carrots, potatoes, beetroots) are registered without random
     * ticks, unlike Minecraft's crops, which enable random ticking so that they grow over time.
     */
    public static final CropBlock WHEAT = register("wheat", CropBlock::new, BlockBehaviour.Properties.of().noCollision().instabreak().sound(SoundType.CROP));
    public static final Block REDSTONE_ORE = register("redstone_ore", Block::new, BlockBehaviour.Properties.of().strength(3.0F, 3.0F));
    public static final Block DEEPSLATE_REDSTONE_ORE = register("deepslate_redstone_ore", Block::new, BlockBehaviour.Properties.of().strength(4.5F, 3.0F));
    public static final Block SNOW = register("snow", Block::new, BlockBehaviour.Properties.of().strength(0.1F).replaceable());
    public static final Block SNOW_BLOCK = register("snow_block", Block::new, BlockBehaviour.Properties.of().strength(0.2F));
    public static final Block CLAY = register("clay", Block::new, BlockBehaviour.Properties.of().strength(0.6F).sound(SoundType.GRAVEL));
    public static final JukeboxBlock JUKEBOX = register("jukebox", JukeboxBlock::new, BlockBehaviour.Properties.of().strength(2.0F, 6.0F).sound(SoundType.WOOD));
    public static final Block PUMPKIN = register("pumpkin", Block::new, BlockBehaviour.Properties.of().strength(1.0F).sound(SoundType.WOOD));
    public static final Block NETHERRACK = register("netherrack", Block::new, BlockBehaviour.Properties.of().strength(0.4F));
    /**
     * Soul sand and soul soil use the plain sand sound in this stub, whereas Minecraft gives each
     * its own sound type.
     */
    public static final Block SOUL_SAND = register("soul_sand", Block::new, BlockBehaviour.Properties.of().strength(0.5F).sound(SoundType.SAND));
    public static final Block SOUL_SOIL = register("soul_soil", Block::new, BlockBehaviour.Properties.of().strength(0.5F).sound(SoundType.SAND));
    public static final CarvedPumpkinBlock CARVED_PUMPKIN = register("carved_pumpkin", CarvedPumpkinBlock::new, BlockBehaviour.Properties.of().strength(1.0F).sound(SoundType.WOOD));
    public static final Block MELON = register("melon", Block::new, BlockBehaviour.Properties.of().strength(1.0F).sound(SoundType.WOOD));
    public static final CocoaBlock COCOA = register("cocoa", CocoaBlock::new, BlockBehaviour.Properties.of().strength(0.2F, 3.0F).sound(SoundType.WOOD).noOcclusion());
    public static final Block END_STONE = register("end_stone", Block::new, BlockBehaviour.Properties.of().strength(3.0F, 9.0F));
    public static final Block END_STONE_BRICKS = register("end_stone_bricks", Block::new, BlockBehaviour.Properties.of().strength(3.0F, 9.0F));
    public static final CropBlock CARROTS = register("carrots", CropBlock::new, BlockBehaviour.Properties.of().noCollision().instabreak().sound(SoundType.CROP));
    public static final CropBlock POTATOES = register("potatoes", CropBlock::new, BlockBehaviour.Properties.of().noCollision().instabreak().sound(SoundType.CROP));
    public static final Block ANVIL = register("anvil", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 1200.0F).sound(SoundType.ANVIL));
    public static final Block NETHER_QUARTZ_ORE = register("nether_quartz_ore", Block::new, BlockBehaviour.Properties.of().strength(3.0F, 3.0F));
    public static final Block BEETROOTS = register("beetroots", BeetrootBlock::new, BlockBehaviour.Properties.of().noCollision().instabreak().sound(SoundType.CROP));
    public static final Block BLAST_FURNACE = register("blast_furnace", BlastFurnaceBlock::new, BlockBehaviour.Properties.of().strength(3.5F));
    public static final Block BAMBOO = register("bamboo", Block::new, BlockBehaviour.Properties.of().strength(1.0F).sound(SoundType.WOOD).noOcclusion());
    public static final Block WARPED_STEM = register("warped_stem", Block::new, BlockBehaviour.Properties.of().strength(2.0F).sound(SoundType.WOOD));
    public static final Block CRIMSON_STEM = register("crimson_stem", Block::new, BlockBehaviour.Properties.of().strength(2.0F).sound(SoundType.WOOD));
    public static final Block ANCIENT_DEBRIS = register("ancient_debris", Block::new, BlockBehaviour.Properties.of().strength(30.0F, 1200.0F));
    public static final Block BEEHIVE = register("beehive", BeehiveBlock::new, BlockBehaviour.Properties.of().strength(0.6F).sound(SoundType.WOOD));
    public static final Block TUFF = register("tuff", Block::new, BlockBehaviour.Properties.of().strength(1.5F, 6.0F));
    public static final Block COPPER_ORE = register("copper_ore", Block::new, BlockBehaviour.Properties.of().strength(3.0F, 3.0F));
    public static final Block DEEPSLATE_COPPER_ORE = register("deepslate_copper_ore", Block::new, BlockBehaviour.Properties.of().strength(4.5F, 3.0F));
    public static final Block COPPER_BLOCK = register("copper_block", Block::new, BlockBehaviour.Properties.of().strength(3.0F, 6.0F).sound(SoundType.METAL));
    public static final Block WHITE_WOOL = register("white_wool", Block::new, BlockBehaviour.Properties.of().strength(0.8F));

    /**
     * Block state ids in this stub are handed out as each block is constructed, so they follow the
     * order of the fields above rather than Minecraft's full registration order.
     */
    private static <T extends Block> T register(String name, Function<BlockBehaviour.Properties, T> factory, BlockBehaviour.Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
    }
}
