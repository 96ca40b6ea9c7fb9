// Stand-in for Minecraft's AbstractFurnaceBlockEntity (the host is not available here): only the members this mod calls.
package net.minecraft.world.level.block.entity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_FUEL = 1;
    public static final int SLOT_RESULT = 2;
    /**
     * Results come from this fixed table of item paths, and only for the minecraft namespace,
     * instead of the level's smelting recipes as in Minecraft. An unlisted input gives an empty
     * result, so canBurn refuses it.
     */
    private static final Map<String, String> SMELTING = Map.ofEntries(
            Map.entry("raw_iron", "iron_ingot"),
            Map.entry("iron_ore", "iron_ingot"),
            Map.entry("deepslate_iron_ore", "iron_ingot"),
            Map.entry("raw_gold", "gold_ingot"),
            Map.entry("gold_ore", "gold_ingot"),
            Map.entry("deepslate_gold_ore", "gold_ingot"),
            Map.entry("raw_copper", "copper_ingot"),
            Map.entry("copper_ore", "copper_ingot"),
            Map.entry("deepslate_copper_ore", "copper_ingot"),
            Map.entry("ancient_debris", "netherite_scrap"),
            Map.entry("porkchop", "cooked_porkchop"),
            Map.entry("beef", "cooked_beef"),
            Map.entry("chicken", "cooked_chicken"),
            Map.entry("mutton", "cooked_mutton"),
            Map.entry("cod", "cooked_cod"),
            Map.entry("salmon", "cooked_salmon"),
            Map.entry("potato", "baked_potato"));
    /**
     * Burn times in ticks come from these six entries only, where Minecraft has many more fuels.
     * For example, coal gives 1600 ticks, and any other item gives 0 and cannot be placed in the
     * fuel slot.
     */
    private static final Map<String, Integer> FUEL = Map.of(
            "coal", 1600,
            "charcoal", 1600,
            "coal_block", 16000,
            "blaze_rod", 2400,
            "oak_planks", 300,
            "oak_log", 300);

    protected NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
    private int litTimeRemaining;
    private int litTotalTime;
    private int cookingTimer;
    private int cookingTotalTime;
    protected final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> litTimeRemaining;
                case 1 -> litTotalTime;
                case 2 -> cookingTimer;
                case 3 -> cookingTotalTime;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case 0 -> litTimeRemaining = value;
                case 1 -> litTotalTime = value;
                case 2 -> cookingTimer = value;
                case 3 -> cookingTotalTime = value;
                default -> {
                }
            }
        }

        @Override
        public int getCount() {
            return 4;
        }
    };

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        super(type, pos, blockState);
    }

    protected abstract int getDefaultCookTime();

    public static ItemStack smeltingResult(ItemStack input) {
        if (input.isEmpty()) {
            return ItemStack.EMPTY;
        }
        Identifier id = BuiltInRegistries.ITEM.getKey(input.getItem());
        String result = id == null || !"minecraft".equals(id.getNamespace()) ? null : SMELTING.get(id.getPath());
        Item item = result == null ? null : BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(result));
        return item == null || item == Items.AIR ? ItemStack.EMPTY : new ItemStack(item);
    }

    public static int fuelDuration(ItemStack fuel) {
        if (fuel.isEmpty()) {
            return 0;
        }
        Identifier id = BuiltInRegistries.ITEM.getKey(fuel.getItem());
        return id == null || !"minecraft".equals(id.getNamespace()) ? 0 : FUEL.getOrDefault(id.getPath(), 0);
    }

    private boolean isLit() {
        return this.litTimeRemaining > 0;
    }

    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity blockEntity) {
        boolean wasLit = blockEntity.isLit();
        boolean changed = false;
        if (blockEntity.isLit()) {
            blockEntity.litTimeRemaining--;
        }

        ItemStack fuel = blockEntity.items.get(SLOT_FUEL);
        ItemStack input = blockEntity.items.get(SLOT_INPUT);
        boolean hasInput = !input.isEmpty();
        boolean hasFuel = !fuel.isEmpty();
        if (blockEntity.isLit() || hasFuel && hasInput) {
            ItemStack result = smeltingResult(input);
            boolean canBurn = blockEntity.canBurn(result);
            if (!blockEntity.isLit() && canBurn) {
                blockEntity.litTimeRemaining = fuelDuration(fuel);
                blockEntity.litTotalTime = blockEntity.litTimeRemaining;
                if (blockEntity.isLit()) {
                    changed = true;
                    // The fuel stack is only shrunk here: no crafting remainder is left behind,
                    // unlike Minecraft, where a burnt lava bucket leaves an empty bucket.
                    fuel.shrink(1);
                }
            }

            if (blockEntity.isLit() && canBurn) {
                blockEntity.cookingTimer++;
                if (blockEntity.cookingTimer >= blockEntity.cookingTotalTime) {
                    blockEntity.cookingTimer = 0;
                    // The next cook time is the subclass's fixed default rather than the recipe's
                    // time. No experience or recipes-used record is kept, unlike Minecraft.
                    blockEntity.cookingTotalTime = blockEntity.getDefaultCookTime();
                    blockEntity.burn(result);
                    changed = true;
                }
            } else {
                blockEntity.cookingTimer = 0;
            }
        } else if (!blockEntity.isLit() && blockEntity.cookingTimer > 0) {
            blockEntity.cookingTimer = Math.max(0, Math.min(blockEntity.cookingTimer - 2, blockEntity.cookingTotalTime));
        }

        if (wasLit != blockEntity.isLit()) {
            changed = true;
            if (state.hasProperty(BlockStateProperties.LIT)) {
                state = state.setValue(BlockStateProperties.LIT, blockEntity.isLit());
                level.setBlock(pos, state, Block.UPDATE_ALL);
            }
        }

        if (changed) {
            blockEntity.setChanged();
        }
    }

    private boolean canBurn(ItemStack result) {
        if (this.items.get(SLOT_INPUT).isEmpty() || result.isEmpty()) {
            return false;
        }
        ItemStack output = this.items.get(SLOT_RESULT);
        if (output.isEmpty()) {
            return true;
        }
        if (!ItemStack.isSameItemSameComponents(output, result)) {
            return false;
        }
        return output.getCount() + result.getCount() <= Math.min(this.getMaxStackSize(), output.getMaxStackSize());
    }

    private void burn(ItemStack result) {
        ItemStack output = this.items.get(SLOT_RESULT);
        if (output.isEmpty()) {
            this.items.set(SLOT_RESULT, result.copy());
        } else {
            output.grow(result.getCount());
        }
        this.items.get(SLOT_INPUT).shrink(1);
    }

    @Override
    public int getContainerSize() {
        return this.items.size();
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return this.items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        ItemStack previous = this.items.get(slot);
        boolean sameItem = !stack.isEmpty() && ItemStack.isSameItemSameComponents(previous, stack);
        this.items.set(slot, stack);
        if (stack.getCount() > this.getMaxStackSize(stack)) {
            stack.setCount(this.getMaxStackSize(stack));
        }
        if (slot == SLOT_INPUT && !sameItem) {
            // Uses the default cook time, where Minecraft reads it from the matching recipe.
            this.cookingTotalTime = this.getDefaultCookTime();
            this.cookingTimer = 0;
        }
        this.setChanged();
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        if (slot == SLOT_RESULT) {
            return false;
        }
        if (slot == SLOT_FUEL) {
            // Only the fuel table counts here; Minecraft also lets an empty bucket into an empty
            // fuel slot.
            return fuelDuration(stack) > 0;
        }
        return true;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        this.items = NonNullList.withSize(this.getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, this.items);
        this.cookingTimer = input.getIntOr("cooking_time_spent", 0);
        this.cookingTotalTime = input.getIntOr("cooking_total_time", 0);
        this.litTimeRemaining = input.getIntOr("lit_time_remaining", 0);
        this.litTotalTime = input.getIntOr("lit_total_time", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("cooking_time_spent", this.cookingTimer);
        output.putInt("cooking_total_time", this.cookingTotalTime);
        output.putInt("lit_time_remaining", this.litTimeRemaining);
        output.putInt("lit_total_time", this.litTotalTime);
        ContainerHelper.saveAllItems(output, this.items);
    }
}
