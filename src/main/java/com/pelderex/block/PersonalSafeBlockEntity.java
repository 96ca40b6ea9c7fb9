/*
 * Holds a 27-slot safe that records one owner, an optional key id and an optional link to a second
 * safe forming a double block. Opening needs the base container check plus, once a key is
 * assigned, ownership and a matching key item; breaking needs ownership. A link counts only while
 * both safes point at each other, and getPairedSafe clears it and resets TYPE to SINGLE on any
 * mismatch. The opener count travels as block event 1 to drive the client lid controller, and
 * every face reports no automation slots. Owner, name and link reach clients; the key id is only
 * saved to disk.
 */
package com.pelderex.block;

import com.pelderex.item.PersonalSafeKeyItem;
import com.pelderex.menu.PersonalSafeMenu;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.ChestLidController;
import net.minecraft.world.level.block.entity.ContainerOpenersCounter;
import net.minecraft.world.level.block.entity.LidBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class PersonalSafeBlockEntity extends RandomizableContainerBlockEntity implements WorldlyContainer, LidBlockEntity {
    private static final int CONTAINER_SIZE = 27;
    /**
     * Block-event id sent by openerCountChanged and handled in triggerEvent, whose parameter
     * carries the current opener count.
     */
    private static final int EVENT_SET_OPEN_COUNT = 1;
    /**
     * Shared empty slot array returned for every face, so hoppers and similar automation see no
     * accessible slots.
     */
    private static final int[] NO_AUTOMATION_SLOTS = new int[0];
    private static final String OWNER_TAG = "Owner";
    private static final String OWNER_NAME_TAG = "OwnerName";
    private static final String KEY_ID_TAG = "KeyId";
    private static final String PAIRED_TAG = "Paired";
    private static final String PAIR_X_TAG = "PairX";
    private static final String PAIR_Y_TAG = "PairY";
    private static final String PAIR_Z_TAG = "PairZ";
    private static final float SAFE_OPEN_VOLUME = 0.85F;
    private static final float SAFE_OPEN_PITCH = 0.72F;
    private static final float SAFE_CLOSE_VOLUME = 0.80F;
    private static final float SAFE_CLOSE_PITCH = 0.68F;

    private NonNullList<ItemStack> items = NonNullList.withSize(CONTAINER_SIZE, ItemStack.EMPTY);
    /**
     * Null while unowned; isOwner then accepts every player, and setOwner will accept the next
     * one.
     */
    private UUID ownerUuid;
    private String ownerName = "";
    /**
     * Empty or blank means no key is assigned, and anyone passing the base container check may
     * open.
     */
    private String keyId = "";
    /**
     * Position of the other half of a double safe, or null when this safe stands alone; it only
     * counts while the other safe points back here.
     */
    private BlockPos pairedPos;

    // Chest-like open/close animation state.
    private final ContainerOpenersCounter openersCounter = new ContainerOpenersCounter() {
        @Override
        protected void onOpen(Level level, BlockPos pos, BlockState state) {
            // Vault shutter sound played when the lid begins opening.
            PersonalSafeBlockEntity.playSound(level, pos, state, SoundEvents.VAULT_OPEN_SHUTTER, SAFE_OPEN_VOLUME, SAFE_OPEN_PITCH);
        }

        @Override
        protected void onClose(Level level, BlockPos pos, BlockState state) {
            // Vault shutter sound played when the lid begins closing.
            PersonalSafeBlockEntity.playSound(level, pos, state, SoundEvents.VAULT_CLOSE_SHUTTER, SAFE_CLOSE_VOLUME, SAFE_CLOSE_PITCH);
        }

        @Override
        protected void openerCountChanged(Level level, BlockPos pos, BlockState state, int previousCount, int newCount) {
            // Keep the client renderer synced through the same block event pattern used by vanilla chests.
            level.blockEvent(pos, state.getBlock(), EVENT_SET_OPEN_COUNT, newCount);
        }

        // Counts a player as a current user only while their open menu is a PersonalSafeMenu bound
        // to this exact block entity.
        @Override
        public boolean isOwnContainer(Player player) {
            return player.containerMenu instanceof PersonalSafeMenu menu && menu.isUsing(PersonalSafeBlockEntity.this);
        }
    };
    private final ChestLidController lidController = new ChestLidController();

    public PersonalSafeBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.PERSONAL_SAFE, pos, blockState);
    }

    /**
     * The first caller claims the safe; later calls return early, so ownership never changes once
     * set.
     */
    public void setOwner(Player player) {
        if (ownerUuid != null) {
            return;
        }
        ownerUuid = player.getUUID();
        ownerName = player.getPlainTextName();
        setChangedAndSync();
    }

    /**
     * An unowned safe treats every player as its owner.
     */
    public boolean isOwner(Player player) {
        return ownerUuid == null || ownerUuid.equals(player.getUUID());
    }

    /**
     * Two unowned safes do not match, because both UUIDs must be present and equal.
     */
    public boolean hasSameOwner(PersonalSafeBlockEntity other) {
        return this.ownerUuid != null && other.ownerUuid != null && this.ownerUuid.equals(other.ownerUuid);
    }

    public boolean isUnpaired() {
        return pairedPos == null;
    }

    public boolean isPairedWith(BlockPos pos) {
        return pairedPos != null && pairedPos.equals(pos);
    }

    public void pairWith(BlockPos pos) {
        // Stores an immutable copy so a mutable position passed in cannot later move the link.
        pairedPos = pos.immutable();
        setChangedAndSync();
    }

    public void clearPair() {
        // Returns early when already unpaired, so no extra save or client update is sent.
        if (pairedPos == null) {
            return;
        }

        pairedPos = null;
        setChangedAndSync();
    }

    /**
     * Despite reading like a getter, this repairs stale links: if the stored position holds a
     * different block, or a safe that does not point back here, the link is dropped and this
     * block's TYPE is reset to SINGLE before null is returned.
     */
    public PersonalSafeBlockEntity getPairedSafe(Level level, BlockState state) {
        if (pairedPos == null) {
            return null;
        }

        if (level.getBlockState(pairedPos).getBlock() != state.getBlock()) {
            clearPairAndState(level);
            return null;
        }

        if (level.getBlockEntity(pairedPos) instanceof PersonalSafeBlockEntity pairedSafe && pairedSafe.isPairedWith(worldPosition)) {
            return pairedSafe;
        }

        clearPairAndState(level);
        return null;
    }

    /**
     * Breaks both sides: the partner, if it still points back, is cleared and set SINGLE first,
     * then this safe. When the partner no longer matches, getPairedSafe has already cleared this
     * side, and the second clear finds nothing left to change.
     */
    public void unpairLinkedSafe(Level level, BlockState state) {
        PersonalSafeBlockEntity pairedSafe = getPairedSafe(level, state);
        if (pairedSafe != null) {
            pairedSafe.clearPairAndState(level);
        }

        clearPairAndState(level);
    }

    public boolean canPlayerBreak(Player player) {
        return isOwner(player);
    }

    /**
     * Without an assigned key the safe opens for anyone, owner or not; with a key, both ownership
     * and holding that key are required.
     */
    public boolean canPlayerOpen(Player player) {
        if (keyId == null || keyId.isBlank()) {
            return true;
        }
        return isOwner(player) && PersonalSafeKeyItem.playerHasKey(player, keyId);
    }

    public boolean hasAssignedKey() {
        return keyId != null && !keyId.isBlank();
    }

    /**
     * Never matches while no key is assigned, even when the argument is empty.
     */
    public boolean hasKey(String keyId) {
        return hasAssignedKey() && this.keyId.equals(keyId);
    }

    /**
     * A key can be bound only once; returns false without change when one is already set.
     */
    public boolean assignKey(String keyId) {
        if (hasAssignedKey()) {
            return false;
        }
        this.keyId = keyId;
        setChangedAndSync();
        return true;
    }

    public String getOwnerName() {
        return ownerName;
    }

    @Override
    public int getContainerSize() {
        return CONTAINER_SIZE;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.tco_economy.personal_safe");
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return new PersonalSafeMenu(containerId, inventory, this, 3);
    }

    /**
     * Adds the key and owner rules on top of the base container check.
     */
    @Override
    public boolean canOpen(Player player) {
        return super.canOpen(player) && canPlayerOpen(player);
    }

    @Override
    public boolean triggerEvent(int id, int type) {
        return switch (id) {
            // EVENT_SET_OPEN_COUNT updates the client-side lid target without needing a custom packet.
            case EVENT_SET_OPEN_COUNT -> {
                // Any positive count keeps the lid opening; zero lets it close.
                this.lidController.shouldBeOpen(type > 0);
                yield true;
            }
            default -> super.triggerEvent(id, type);
        };
    }

    @Override
    public void startOpen(ContainerUser user) {
        // Removed entities, entities without a level and spectators are ignored, so spectating
        // does not move the lid or play sounds.
        if (this.remove || this.level == null || user.getLivingEntity().isSpectator()) {
            return;
        }
        this.openersCounter.incrementOpeners(user.getLivingEntity(), this.level, this.worldPosition, this.getBlockState(), user.getContainerInteractionRange());
    }

    @Override
    public void stopOpen(ContainerUser user) {
        // Uses the same guard as startOpen, so spectators never decrement a count they did not
        // add.
        if (this.remove || this.level == null || user.getLivingEntity().isSpectator()) {
            return;
        }
        this.openersCounter.decrementOpeners(user.getLivingEntity(), this.level, this.worldPosition, this.getBlockState());
    }

    public List<ContainerUser> getEntitiesWithContainerOpen() {
        // Returns an empty list before the entity has a level.
        if (this.level == null) {
            return List.of();
        }
        return this.openersCounter.getEntitiesWithContainerOpen(this.level, this.worldPosition);
    }

    @Override
    public float getOpenNess(float partialTick) {
        return this.lidController.getOpenness(partialTick);
    }

    /**
     * Advances the lid animation one step; only the safe argument is used.
     */
    public static void lidAnimateTick(Level level, BlockPos pos, BlockState state, PersonalSafeBlockEntity safe) {
        safe.lidController.tickLid();
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        return NO_AUTOMATION_SLOTS;
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction direction) {
        return false;
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction direction) {
        return false;
    }

    @Override
    public boolean canTakeItem(Container target, int slot, ItemStack stack) {
        return false;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A fresh 27-slot list is built first, so slots absent from the saved data end up empty
        // instead of keeping earlier contents.
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        // A stored loot table takes the place of saved items.
        if (!tryLoadLootTable(input)) {
            ContainerHelper.loadAllItems(input, items);
        }

        // A missing or unparseable owner string leaves the safe unowned.
        ownerUuid = input.getString(OWNER_TAG).flatMap(PersonalSafeBlockEntity::parseUuid).orElse(null);
        ownerName = input.getStringOr(OWNER_NAME_TAG, "");
        keyId = input.getStringOr(KEY_ID_TAG, "");
        // Coordinates are read only when the Paired flag is set; otherwise any earlier link is
        // cleared.
        if (input.getBooleanOr(PAIRED_TAG, false)) {
            pairedPos = new BlockPos(
                    input.getIntOr(PAIR_X_TAG, 0),
                    input.getIntOr(PAIR_Y_TAG, 0),
                    input.getIntOr(PAIR_Z_TAG, 0)
            );
        } else {
            pairedPos = null;
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Items are written only when no loot table is stored, matching the load path.
        if (!trySaveLootTable(output)) {
            ContainerHelper.saveAllItems(output, items);
        }

        // Blank values are skipped; loading restores them as null or empty strings.
        if (ownerUuid != null) {
            output.putString(OWNER_TAG, ownerUuid.toString());
        }
        if (!ownerName.isBlank()) {
            output.putString(OWNER_NAME_TAG, ownerName);
        }
        if (!keyId.isBlank()) {
            output.putString(KEY_ID_TAG, keyId);
        }
        if (pairedPos != null) {
            output.putBoolean(PAIRED_TAG, true);
            output.putInt(PAIR_X_TAG, pairedPos.getX());
            output.putInt(PAIR_Y_TAG, pairedPos.getY());
            output.putInt(PAIR_Z_TAG, pairedPos.getZ());
        }
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client copy carries owner, name and link but no items or key id.
        CompoundTag tag = new CompoundTag();
        if (ownerUuid != null) {
            tag.putString(OWNER_TAG, ownerUuid.toString());
        }
        if (!ownerName.isBlank()) {
            tag.putString(OWNER_NAME_TAG, ownerName);
        }
        if (pairedPos != null) {
            tag.putBoolean(PAIRED_TAG, true);
            tag.putInt(PAIR_X_TAG, pairedPos.getX());
            tag.putInt(PAIR_Y_TAG, pairedPos.getY());
            tag.putInt(PAIR_Z_TAG, pairedPos.getZ());
        }
        return tag;
    }

    private void setChangedAndSync() {
        // Marks the entity dirty and, once placed in a level, sends a block update with unchanged
        // state so clients receive the new getUpdateTag data.
        setChanged();
        if (level != null) {
            BlockState state = getBlockState();
            level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_ALL);
        }
    }

    private void clearPairAndState(Level level) {
        // Clears the link and turns this block back into a single safe.
        clearPair();
        setSingleBlockState(level, worldPosition);
    }

    private static void playSound(Level level, BlockPos pos, BlockState state, SoundEvent sound, float volume, float pitch) {
        ChestType type = state.hasProperty(PersonalSafeBlock.TYPE) ? state.getValue(PersonalSafeBlock.TYPE) : ChestType.SINGLE;
        // Only one half of a double safe plays the sound: the LEFT half stays silent.
        if (type == ChestType.LEFT) {
            return;
        }
        double x = pos.getX() + 0.5D;
        double y = pos.getY() + 0.5D;
        double z = pos.getZ() + 0.5D;
        // The RIGHT half shifts the source half a block toward its partner, centring it on the
        // double block; facing NORTH, the connected side is WEST, so x moves from pos.x + 0.5 to
        // pos.x.
        if (type == ChestType.RIGHT) {
            Direction direction = getConnectedDirection(state);
            x += direction.getStepX() * 0.5D;
            z += direction.getStepZ() * 0.5D;
        }
        level.playSound(null, x, y, z, sound, SoundSource.BLOCKS, volume, pitch);
    }

    private static Direction getConnectedDirection(BlockState state) {
        ChestType type = state.hasProperty(PersonalSafeBlock.TYPE) ? state.getValue(PersonalSafeBlock.TYPE) : ChestType.SINGLE;
        Direction direction = state.hasProperty(PersonalSafeBlock.FACING) ? state.getValue(PersonalSafeBlock.FACING) : Direction.NORTH;
        // LEFT connects clockwise of FACING, RIGHT counterclockwise, and SINGLE returns FACING
        // itself; missing properties default to SINGLE and NORTH.
        if (type == ChestType.LEFT) {
            return direction.getClockWise();
        }
        if (type == ChestType.RIGHT) {
            return direction.getCounterClockWise();
        }
        return direction;
    }

    private static void setSingleBlockState(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Writes only when TYPE is not already SINGLE, avoiding redundant block updates.
        if (state.hasProperty(PersonalSafeBlock.TYPE) && state.getValue(PersonalSafeBlock.TYPE) != ChestType.SINGLE) {
            level.setBlock(pos, state.setValue(PersonalSafeBlock.TYPE, ChestType.SINGLE), Block.UPDATE_ALL);
        }
    }

    private static Optional<UUID> parseUuid(String value) {
        // Turns a malformed string into an empty Optional instead of letting UUID.fromString
        // throw.
        try {
            return Optional.of(UUID.fromString(value));
        } catch (IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }
}
