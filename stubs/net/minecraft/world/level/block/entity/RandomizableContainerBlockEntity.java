// Stand-in for Minecraft's RandomizableContainerBlockEntity (the host is not available here): only the members this mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    private static final String LOOT_TABLE_TAG = "LootTable";
    private static final String LOOT_TABLE_SEED_TAG = "LootTableSeed";
    protected String lootTable;
    protected long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        super(type, pos, blockState);
    }

    protected boolean tryLoadLootTable(ValueInput input) {
        this.lootTable = input.getString(LOOT_TABLE_TAG).orElse(null);
        this.lootTableSeed = input.getLongOr(LOOT_TABLE_SEED_TAG, 0L);
        return this.lootTable != null;
    }

    protected boolean trySaveLootTable(ValueOutput output) {
        if (this.lootTable == null) {
            return false;
        }
        output.putString(LOOT_TABLE_TAG, this.lootTable);
        if (this.lootTableSeed != 0L) {
            output.putLong(LOOT_TABLE_SEED_TAG, this.lootTableSeed);
        }
        return true;
    }
}
