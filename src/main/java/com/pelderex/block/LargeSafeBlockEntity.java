/*
 * Runs a two-block safe in which the lower half's block entity owns all state: 108 storage slots
 * for value items, 36 key slots, the list of bound keys, the arming, locked and break-confirm
 * flags, last-action names and door and handle animation timing. When an upper half finds a
 * matching lower half below it, it resolves that instance through getLowerSafe and forwards nearly
 * every query and change to it, so both blocks act as one container. The usual flow is: insert
 * keys through the key container, arm with activateClosing, then bindInsertedKeysAndLock records
 * each inserted key as a BoundKey and locks. Storage opens again for bound owners whose keys sit
 * in their recorded slots, or for creative or operator players with a master unlock key inserted.
 * Breaking takes two startOrConfirmBreak calls and then removes both halves, dropping a safe item
 * that holds the storage plus the key items; state is saved in saveAdditional and sent to clients
 * by getUpdateTag, which carries no item stacks.
 */
package com.pelderex.block;

import com.pelderex.PeldeRexMod;
import com.pelderex.item.LargeSafeKeyItem;
import com.pelderex.item.LargeSafeValueItems;
import com.pelderex.menu.LargeSafeMenu;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Only a lower-half instance, or one whose lower half is gone, uses its own fields; an upper half
 * with a matching lower half keeps empty lists and saves nothing beyond the superclass.
 */
public class LargeSafeBlockEntity extends RandomizableContainerBlockEntity implements WorldlyContainer {
    /**
     * Storage slot count, also used by calculateVisualFillLevel, where more than half of it (over
     * 54 occupied slots) gives fill level 2.
     */
    public static final int CONTAINER_SIZE = 108;
    /**
     * The animation start ticks default to the negatives of these durations, which places an
     * unstarted animation a full duration before game time zero.
     */
    public static final int HANDLE_SPIN_DURATION_TICKS = 18;
    public static final int DOOR_SWING_DURATION_TICKS = 24;
    /**
     * Returned for every face, so hoppers and other sided inserters see no slots.
     */
    private static final int[] NO_AUTOMATION_SLOTS = new int[0];
    /**
     * Key slot count, and the upper bound for suggested visible key slots and for bound-key slots
     * read from saves.
     */
    public static final int MAX_KEY_SLOTS = 36;

    /**
     * Keys shared by saveAdditional, getUpdateTag and loadAdditional; bound-key entries append the
     * list index to the BOUND_ names, for example BoundSlot0 and BoundKeyId0.
     */
    private static final String KEY_ITEMS_TAG = "LargeSafeKeyItems";
    private static final String ARMING_TAG = "Arming";
    private static final String LOCKED_TAG = "Locked";
    private static final String BREAK_CONFIRM_TAG = "BreakConfirm";
    private static final String HANDLE_SPIN_START_TAG = "HandleSpinStart";
    private static final String HANDLE_SPIN_DIRECTION_TAG = "HandleSpinDirection";
    private static final String DOOR_OPEN_TAG = "DoorOpen";
    private static final String DOOR_SWING_START_TAG = "DoorSwingStart";
    private static final String DOOR_SWING_OPENING_TAG = "DoorSwingOpening";
    private static final String VISUAL_FILL_LEVEL_TAG = "VisualFillLevel";
    private static final String BOUND_KEY_COUNT_TAG = "BoundKeyCount";
    private static final String BOUND_SLOT_TAG = "BoundSlot";
    private static final String BOUND_ID_TAG = "BoundKeyId";
    private static final String BOUND_OWNER_ID_TAG = "BoundOwnerId";
    private static final String BOUND_OWNER_NAME_TAG = "BoundOwnerName";
    private static final String BOUND_COLOR_TAG = "BoundColor";
    private static final String LAST_ACTION_TAG = "LastAction";
    private static final String LAST_OPENED_BY_TAG = "LastOpenedBy";
    private static final String LAST_CLOSED_BY_TAG = "LastClosedBy";

    /**
     * Values of lastAction; MASTER means lastOpenedBy holds the name of a player who used a master
     * unlock key.
     */
    private static final int LAST_ACTION_NONE = 0;
    private static final int LAST_ACTION_OPENED = 1;
    private static final int LAST_ACTION_CLOSED = 2;
    private static final int LAST_ACTION_MASTER = 3;
    // Positions currently being removed through an authorized break.
    private static final ThreadLocal<Set<BlockPos>> OFFICIAL_BREAK_REMOVALS = ThreadLocal.withInitial(HashSet::new);

    /**
     * Replaced with a new list on load and in restoreContentsFromItem, so other code must not keep
     * a reference to it.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(CONTAINER_SIZE, ItemStack.EMPTY);
    /**
     * Reached from outside only through KeyContainer, which applies canPlaceSecurityKey and clears
     * breakConfirm on every change.
     */
    private NonNullList<ItemStack> keyItems = NonNullList.withSize(MAX_KEY_SLOTS, ItemStack.EMPTY);
    private final Container keyContainer = new KeyContainer();
    /**
     * Filled at lock time; while it is non-empty, opening storage needs a bound owner plus the key
     * with the recorded id in each recorded slot.
     */
    private final List<BoundKey> boundKeys = new ArrayList<>();
    /**
     * Players with the menu open, kept free of duplicates by trackViewer; never saved, and pruned
     * by refreshOpenViewers.
     */
    private final List<UUID> activeViewers = new ArrayList<>();
    /**
     * Set by activateClosing on a safe with no bound keys; bindInsertedKeysAndLock refuses to run
     * unless it is set.
     */
    private boolean arming;
    private boolean locked;
    /**
     * First step of the two-step break; cleared by any key slot change, by lock, unlock and
     * cancelClosing, and by a break attempt from a player without override.
     */
    private boolean breakConfirm;
    private int lastAction = LAST_ACTION_NONE;
    /**
     * Empty means no name; blank names are left out of saves and update tags, and loading restores
     * them as empty.
     */
    private String lastOpenedBy = "";
    private String lastClosedBy = "";
    private long handleSpinStartTick = -HANDLE_SPIN_DURATION_TICKS;
    /**
     * Only ever set to 1 or -1, by startHandleSpin and by loadAdditional.
     */
    private int handleSpinDirection = 1;
    private boolean doorOpen;
    private long doorSwingStartTick = -DOOR_SWING_DURATION_TICKS;
    private boolean doorSwingOpening;
    /**
     * Ranges from 0 to 2; computed on the server from storage and taken from the synced tag on
     * clients.
     */
    private int visualFillLevel;

    public LargeSafeBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.LARGE_SAFE, pos, blockState);
    }

    public void openFor(ServerPlayer player) {
        // The provider is built on the lower instance, so the menu gets its position and
        // containers; false keeps the storage grid hidden.
        LargeSafeBlockEntity safe = getLowerOrThis();
        player.openMenu(safe.createMenuProvider(player, false));
    }

    public void openStorageFor(ServerPlayer player) {
        LargeSafeBlockEntity safe = getLowerOrThis();
        // Players without access get an overlay message, and no animation, sound or menu follows.
        if (!safe.canOpenStorage(player)) {
            player.sendOverlayMessage(Component.translatable("message.tco_economy.large_safe.locked"));
            return;
        }

        // An ordinary open is not recorded when the last entry is a master use by this same
        // player, so that master record stays visible.
        if (safe.lastAction != LAST_ACTION_MASTER || !safe.lastOpenedBy.equals(player.getPlainTextName())) {
            safe.recordOpened(player);
        }
        // startDoorSwing and startHandleSpin each sync, so clients receive the new start ticks
        // before the menu opens.
        safe.startDoorSwing(true);
        safe.startHandleSpin(1);
        safe.playOpenDoorSound();
        player.openMenu(safe.createMenuProvider(player, true));
    }

    /**
     * Menus opened from either half therefore edit the same key list.
     */
    public Container getKeyContainer() {
        LargeSafeBlockEntity lowerSafe = getLowerSafe();
        return lowerSafe != null ? lowerSafe.getKeyContainer() : keyContainer;
    }

    /**
     * A new data object is made per call and tied to the given player, because several of its
     * values depend on who is looking.
     */
    public ContainerData getLargeSafeData(Player player) {
        LargeSafeBlockEntity lowerSafe = getLowerSafe();
        return lowerSafe != null ? lowerSafe.getLargeSafeData(player) : new LargeSafeData(player);
    }

    /**
     * Gives the number of key slots to show, from 1 to 36. Locked or bound safes show up to the
     * highest bound or inserted slot, for example bound slots 0 and 2 give 3. Otherwise the online
     * player count is used unless an inserted key sits higher: 3 players with a key in slot 5 give
     * max(3, 6) = 6.
     */
    public int getSuggestedKeySlotCount(ServerPlayer player) {
        LargeSafeBlockEntity safe = getLowerOrThis();
        int insertedSlots = safe.highestInsertedKeySlot() + 1;
        int boundSlots = safe.highestBoundSlot() + 1;
        if (safe.locked || !safe.boundKeys.isEmpty()) {
            return clampKeySlotCount(Math.max(boundSlots, insertedSlots));
        }

        // Counts every player on the server, not only those near the safe.
        int onlinePlayers = player.level().getServer().getPlayerList().getPlayerCount();
        return clampKeySlotCount(Math.max(onlinePlayers, insertedSlots));
    }

    public boolean isArming() {
        LargeSafeBlockEntity safe = getLowerSafe();
        return safe != null ? safe.isArming() : arming;
    }

    public boolean isLocked() {
        LargeSafeBlockEntity safe = getLowerSafe();
        return safe != null ? safe.isLocked() : locked;
    }

    public boolean hasBoundKeys() {
        LargeSafeBlockEntity safe = getLowerSafe();
        return safe != null ? safe.hasBoundKeys() : !boundKeys.isEmpty();
    }

    /**
     * Checks run in order: a master key grants access, a locked safe then refuses everyone else,
     * an unbound safe is open to all, and a bound one only to its owners. Inserted keys are not
     * checked here.
     */
    public boolean canPlayerViewStorage(Player player) {
        LargeSafeBlockEntity safe = getLowerSafe();
        if (safe != null) {
            return safe.canPlayerViewStorage(player);
        }

        if (hasAuthorizedMasterKey(player)) {
            return true;
        }
        if (locked) {
            return false;
        }
        return boundKeys.isEmpty() || isBoundOwner(player);
    }

    /**
     * Unlike canPlayerViewStorage, keys must be physically inserted: an unbound safe needs any
     * large safe key in any key slot, and a bound safe needs an owner plus every bound slot
     * holding its matching key. The locked flag is not read here.
     */
    public boolean canOpenStorage(Player player) {
        LargeSafeBlockEntity safe = getLowerSafe();
        if (safe != null) {
            return safe.canOpenStorage(player);
        }

        if (hasAuthorizedMasterKey(player)) {
            return true;
        }
        if (boundKeys.isEmpty()) {
            return hasInsertedLargeSafeKey();
        }
        return isBoundOwner(player) && hasMatchingInsertedKeys();
    }

    /**
     * Has three outcomes: a locked safe returns false, a safe with keys already bound locks at
     * once under those bindings, and any other safe enters arming. Arming again is a no-op that
     * still returns true.
     */
    public boolean activateClosing(Player player) {
        LargeSafeBlockEntity safe = getLowerOrThis();
        if (safe.locked) {
            return false;
        }

        if (!safe.boundKeys.isEmpty()) {
            safe.lock(player);
            return true;
        }

        if (!safe.arming) {
            safe.arming = true;
            safe.playLockSetupSound();
            safe.setChangedAndSync();
        }
        return true;
    }

    /**
     * Scans only the first visibleKeySlots slots, clamped to 1..36; keys beyond that limit are
     * ignored. A non-key item in a scanned slot aborts the whole binding, and old bindings are
     * replaced only after a full scan succeeds, so a failure changes nothing. For example, 4
     * visible slots with keys in slots 0 and 3 give two entries for slots 0 and 3.
     */
    public boolean bindInsertedKeysAndLock(Player player, int visibleKeySlots) {
        LargeSafeBlockEntity safe = getLowerOrThis();
        if (safe.locked || !safe.arming) {
            return false;
        }

        List<BoundKey> keys = new ArrayList<>();
        int slotLimit = clampKeySlotCount(visibleKeySlots);
        for (int slot = 0; slot < slotLimit; slot++) {
            ItemStack stack = safe.keyItems.get(slot);
            if (stack.isEmpty()) {
                continue;
            }
            if (!LargeSafeKeyItem.isLargeSafeKey(stack)) {
                return false;
            }

            // The id returned here is stored and must later match the id on the key inserted in
            // this slot.
            String keyId = LargeSafeKeyItem.ensureKeyId(stack, player);
            Optional<UUID> ownerUuid = LargeSafeKeyItem.getOwnerUuid(stack);
            String ownerName = LargeSafeKeyItem.getOwnerName(stack);
            // Falls back to the binding player's name; if the key also has no UUID, isBoundOwner
            // later matches this entry by that name.
            if (ownerName.isBlank()) {
                ownerName = player.getPlainTextName();
            }
            keys.add(new BoundKey(slot, keyId, ownerUuid.orElse(null), ownerName, colorForSlot(slot)));
        }

        // Locking with no entries would leave a safe that only a master key could open, because
        // hasSecurityOverride grants nothing else to a locked, unbound safe.
        if (keys.isEmpty()) {
            return false;
        }

        safe.boundKeys.clear();
        safe.boundKeys.addAll(keys);
        safe.arming = false;
        safe.lock(player);
        return true;
    }

    /**
     * Needs the safe to be locked and the player to have override. Master-key use is read before
     * the state changes, then recordOpened is overwritten by recordMasterUse, so lastAction ends
     * as MASTER. Bindings are kept, so the next activateClosing locks again without arming.
     */
    public boolean unlockWithInsertedKeys(Player player) {
        LargeSafeBlockEntity safe = getLowerOrThis();
        if (!safe.locked || !safe.hasSecurityOverride(player)) {
            return false;
        }

        boolean usedMasterKey = safe.hasAuthorizedMasterKey(player);
        safe.locked = false;
        safe.arming = false;
        safe.breakConfirm = false;
        safe.recordOpened(player);
        if (usedMasterKey) {
            safe.recordMasterUse(player, "opened");
        }
        safe.playUnlockSound();
        safe.setChangedAndSync();
        // Reopens the menus of current viewers so they see the unlocked state.
        safe.refreshOpenViewers();
        return true;
    }

    /**
     * Leaves arming only; the lock and any bindings stay as they are.
     */
    public boolean cancelClosing() {
        LargeSafeBlockEntity safe = getLowerOrThis();
        if (!safe.arming) {
            return false;
        }
        safe.arming = false;
        safe.breakConfirm = false;
        safe.setChangedAndSync();
        return true;
    }

    /**
     * Looks at all 36 key slots, not only the visible ones.
     */
    public boolean hasInsertedLargeSafeKey() {
        LargeSafeBlockEntity safe = getLowerSafe();
        if (safe != null) {
            return safe.hasInsertedLargeSafeKey();
        }

        for (ItemStack stack : keyItems) {
            if (!stack.isEmpty() && LargeSafeKeyItem.isLargeSafeKey(stack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every binding needs a large safe key with an equal id in exactly its recorded slot; extra
     * keys elsewhere do not matter, and no bindings gives false. For example, with bindings slot 0
     * = id A and slot 2 = id B, moving key B to slot 1 fails the check.
     */
    public boolean hasMatchingInsertedKeys() {
        LargeSafeBlockEntity safe = getLowerSafe();
        if (safe != null) {
            return safe.hasMatchingInsertedKeys();
        }

        if (boundKeys.isEmpty()) {
            return false;
        }

        for (BoundKey key : boundKeys) {
            ItemStack stack = keyItems.get(key.slot());
            if (!LargeSafeKeyItem.isLargeSafeKey(stack) || LargeSafeKeyItem.getKeyId(stack).filter(key.keyId()::equals).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Anyone has override on an unlocked, unbound safe, and only a master key opens a locked,
     * unbound one; bound safes need an owner with all bound keys in place.
     */
    public boolean hasSecurityOverride(Player player) {
        LargeSafeBlockEntity safe = getLowerSafe();
        if (safe != null) {
            return safe.hasSecurityOverride(player);
        }

        if (hasAuthorizedMasterKey(player)) {
            return true;
        }
        if (boundKeys.isEmpty() && !locked) {
            return true;
        }
        return isBoundOwner(player) && hasMatchingInsertedKeys();
    }

    /**
     * The flag is shown only to players who could complete the break.
     */
    public boolean isBreakConfirming(Player player) {
        LargeSafeBlockEntity safe = getLowerSafe();
        return safe != null ? safe.isBreakConfirming(player) : breakConfirm && hasSecurityOverride(player);
    }

    /**
     * The first call sets the confirm flag and returns true, and a second call while it is still
     * set breaks the safe. A player without override resets the flag for everyone, and any key
     * slot change in between also clears it through KeyContainer.setChanged.
     */
    public boolean startOrConfirmBreak(Player player) {
        LargeSafeBlockEntity safe = getLowerOrThis();
        if (!safe.hasSecurityOverride(player)) {
            safe.breakConfirm = false;
            safe.setChangedAndSync();
            return false;
        }

        if (!safe.breakConfirm) {
            safe.breakConfirm = true;
            safe.playLockSetupSound();
            safe.setChangedAndSync();
            return true;
        }

        safe.executeOfficialBreak(player);
        return true;
    }

    public String getOwnerNameForSlot(int slot) {
        LargeSafeBlockEntity safe = getLowerSafe();
        if (safe != null) {
            return safe.getOwnerNameForSlot(slot);
        }

        // A binding's stored name wins over the name on whatever key now sits in the slot.
        Optional<BoundKey> boundKey = getBoundKey(slot);
        if (boundKey.isPresent()) {
            return boundKey.get().ownerName();
        }
        // Slots outside 0..35 give an empty name.
        return slot >= 0 && slot < keyItems.size() ? LargeSafeKeyItem.getOwnerName(keyItems.get(slot)) : "";
    }

    public int getColorForSlot(int slot) {
        LargeSafeBlockEntity safe = getLowerSafe();
        if (safe != null) {
            return safe.getColorForSlot(slot);
        }
        // A binding keeps the color it was given at lock time; other slots use the palette color
        // for their index.
        return getBoundKey(slot).map(BoundKey::color).orElseGet(() -> colorForSlot(slot));
    }

    /**
     * On an unbound safe any security key fits any slot in 0..35. On a bound safe a master unlock
     * key fits only slots without a binding, and any other key only a slot whose binding has the
     * same id, so keys in unbound slots are refused.
     */
    public boolean canPlaceSecurityKey(int slot, ItemStack stack) {
        LargeSafeBlockEntity safe = getLowerSafe();
        if (safe != null) {
            return safe.canPlaceSecurityKey(slot, stack);
        }

        if (slot < 0 || slot >= MAX_KEY_SLOTS || !LargeSafeKeyItem.isSecurityKey(stack)) {
            return false;
        }
        if (boundKeys.isEmpty()) {
            return true;
        }
        if (LargeSafeKeyItem.isMasterUnlockKey(stack)) {
            return getBoundKey(slot).isEmpty();
        }
        return isBoundKeyStackForSlot(slot, stack);
    }

    /**
     * Empty stacks can always be picked up, and master keys only by creative or operator players.
     * Keys with no owner UUID, or owned by this player, are free to take; another player's key is
     * taken only by a bound owner, and only if it is not the key bound to this slot. For example,
     * owner A may take B's key from slot 4 when slot 4 is bound to a different id.
     */
    public boolean canPickupSecurityKey(Player player, int slot, ItemStack stack) {
        LargeSafeBlockEntity safe = getLowerSafe();
        if (safe != null) {
            return safe.canPickupSecurityKey(player, slot, stack);
        }

        if (stack.isEmpty()) {
            return true;
        }
        if (LargeSafeKeyItem.isMasterUnlockKey(stack)) {
            return isMasterAuthorized(player);
        }
        if (LargeSafeKeyItem.getOwnerUuid(stack).isEmpty() || LargeSafeKeyItem.getOwnerUuid(stack).filter(player.getUUID()::equals).isPresent()) {
            return true;
        }
        return isBoundOwner(player) && !isBoundKeyStackForSlot(slot, stack);
    }

    /**
     * Gives the name for the current last action: the opener for OPENED and MASTER, the closer for
     * CLOSED, and empty for NONE or a blank name.
     */
    public String getLastActionText() {
        LargeSafeBlockEntity safe = getLowerSafe();
        if (safe != null) {
            return safe.getLastActionText();
        }

        if (lastAction == LAST_ACTION_OPENED && !lastOpenedBy.isBlank()) {
            return lastOpenedBy;
        }
        if (lastAction == LAST_ACTION_CLOSED && !lastClosedBy.isBlank()) {
            return lastClosedBy;
        }
        if (lastAction == LAST_ACTION_MASTER && !lastOpenedBy.isBlank()) {
            return lastOpenedBy;
        }
        return "";
    }

    public String getLastOpenedByText() {
        LargeSafeBlockEntity safe = getLowerSafe();
        return safe != null ? safe.getLastOpenedByText() : lastOpenedBy;
    }

    public int getLastAction() {
        LargeSafeBlockEntity safe = getLowerSafe();
        return safe != null ? safe.getLastAction() : lastAction;
    }

    public long getHandleSpinStartTick() {
        LargeSafeBlockEntity safe = getLowerSafe();
        return safe != null ? safe.getHandleSpinStartTick() : handleSpinStartTick;
    }

    public int getHandleSpinDirection() {
        LargeSafeBlockEntity safe = getLowerSafe();
        return safe != null ? safe.getHandleSpinDirection() : handleSpinDirection;
    }

    public boolean isDoorOpen() {
        LargeSafeBlockEntity safe = getLowerSafe();
        return safe != null ? safe.isDoorOpen() : doorOpen;
    }

    public long getDoorSwingStartTick() {
        LargeSafeBlockEntity safe = getLowerSafe();
        return safe != null ? safe.getDoorSwingStartTick() : doorSwingStartTick;
    }

    public boolean isDoorSwingOpening() {
        LargeSafeBlockEntity safe = getLowerSafe();
        return safe != null ? safe.isDoorSwingOpening() : doorSwingOpening;
    }

    public int getVisualFillLevel() {
        LargeSafeBlockEntity safe = getLowerSafe();
        return safe != null ? safe.getVisualFillLevel() : visualFillLevel;
    }

    /**
     * Resets the safe to a fresh, unlocked and unbound state and fills storage from the stack's
     * CONTAINER component, or leaves it empty when that is missing. Key slots are emptied and
     * bindings dropped.
     */
    public void restoreContentsFromItem(ItemStack stack) {
        LargeSafeBlockEntity safe = getLowerOrThis();
        ItemContainerContents contents = stack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        safe.items = NonNullList.withSize(CONTAINER_SIZE, ItemStack.EMPTY);
        contents.copyInto(safe.items);
        safe.keyItems = NonNullList.withSize(MAX_KEY_SLOTS, ItemStack.EMPTY);
        safe.boundKeys.clear();
        safe.arming = false;
        safe.locked = false;
        safe.breakConfirm = false;
        safe.lastAction = LAST_ACTION_NONE;
        safe.lastOpenedBy = "";
        safe.lastClosedBy = "";
        safe.handleSpinStartTick = -HANDLE_SPIN_DURATION_TICKS;
        safe.handleSpinDirection = 1;
        safe.doorOpen = false;
        safe.doorSwingStartTick = -DOOR_SWING_DURATION_TICKS;
        safe.doorSwingOpening = false;
        // Calls the refresh directly, so the fill level is updated even where
        // updateVisualFillLevelFromContents would skip the client.
        safe.refreshVisualFillLevelFromContents();
        safe.setChangedAndSync();
    }

    /**
     * Recorded on the lower instance, which refreshOpenViewers reads.
     */
    public void trackViewer(Player player) {
        LargeSafeBlockEntity safe = getLowerOrThis();
        if (!safe.activeViewers.contains(player.getUUID())) {
            safe.activeViewers.add(player.getUUID());
        }
    }

    public void untrackViewer(Player player) {
        LargeSafeBlockEntity safe = getLowerOrThis();
        safe.activeViewers.remove(player.getUUID());
    }

    /**
     * Compares the resolved lower instances by identity, so the two halves of one safe count as
     * the same safe.
     */
    public boolean isSameSafe(LargeSafeBlockEntity other) {
        return getLowerOrThis() == other.getLowerOrThis();
    }

    /**
     * Returns the live key list, not a copy.
     */
    public NonNullList<ItemStack> getKeyItemsForDrops() {
        LargeSafeBlockEntity lowerSafe = getLowerSafe();
        return lowerSafe != null ? lowerSafe.getKeyItemsForDrops() : keyItems;
    }

    /**
     * True only on this thread while removeOfficially is between registering and unregistering the
     * positions.
     */
    public static boolean isOfficialBreakRemoval(BlockPos pos) {
        return OFFICIAL_BREAK_REMOVALS.get().contains(pos);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // The official break already puts the contents into the dropped safe item.
        if (!isOfficialBreakRemoval(pos)) {
            // Removals that are not official breaks keep the default container handling.
            super.preRemoveSideEffects(pos, state);
        }
    }

    /**
     * An upper half reports its lower half's size, even though its own list stays empty.
     */
    @Override
    public int getContainerSize() {
        LargeSafeBlockEntity lowerSafe = getLowerSafe();
        return lowerSafe != null ? lowerSafe.getContainerSize() : CONTAINER_SIZE;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.tco_economy.large_safe");
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        // Does not delegate; on an upper half this is the empty list, so public accessors forward
        // to the lower half before the superclass reads it.
        return this.items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        // Fallback path for the standard menu provider: one key slot and storage hidden. openFor
        // and openStorageFor use createMenuProvider instead.
        return new LargeSafeMenu(containerId, inventory, this, 1, false);
    }

    @Override
    public boolean isEmpty() {
        LargeSafeBlockEntity lowerSafe = getLowerSafe();
        return lowerSafe != null ? lowerSafe.isEmpty() : super.isEmpty();
    }

    @Override
    public ItemStack getItem(int slot) {
        LargeSafeBlockEntity lowerSafe = getLowerSafe();
        return lowerSafe != null ? lowerSafe.getItem(slot) : super.getItem(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        LargeSafeBlockEntity lowerSafe = getLowerSafe();
        if (lowerSafe != null) {
            return lowerSafe.removeItem(slot, amount);
        }

        // Calling setChanged after a removal recomputes the fill level and may send a block
        // update.
        ItemStack removed = super.removeItem(slot, amount);
        if (!removed.isEmpty()) {
            this.setChanged();
        }
        return removed;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        LargeSafeBlockEntity lowerSafe = getLowerSafe();
        if (lowerSafe != null) {
            return lowerSafe.removeItemNoUpdate(slot);
        }

        ItemStack removed = super.removeItemNoUpdate(slot);
        if (!removed.isEmpty()) {
            this.setChanged();
        }
        return removed;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        LargeSafeBlockEntity lowerSafe = getLowerSafe();
        // Only stacks that LargeSafeValueItems.canStore accepts may go into storage.
        return lowerSafe != null ? lowerSafe.canPlaceItem(slot, stack) : LargeSafeValueItems.canStore(stack);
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
    public void setItem(int slot, ItemStack stack) {
        LargeSafeBlockEntity lowerSafe = getLowerSafe();
        if (lowerSafe != null) {
            lowerSafe.setItem(slot, stack);
            return;
        }

        // Refused stacks are dropped silently; an empty stack is always accepted so a slot can be
        // cleared.
        if (!stack.isEmpty() && !this.canPlaceItem(slot, stack)) {
            return;
        }
        super.setItem(slot, stack);
    }

    @Override
    public boolean stillValid(Player player) {
        LargeSafeBlockEntity lowerSafe = getLowerSafe();
        return lowerSafe != null ? lowerSafe.stillValid(player) : super.stillValid(player);
    }

    @Override
    public void clearContent() {
        LargeSafeBlockEntity lowerSafe = getLowerSafe();
        if (lowerSafe != null) {
            lowerSafe.clearContent();
            return;
        }

        super.clearContent();
        this.setChanged();
    }

    /**
     * Recomputes the fill level on the server and sends a block update only when that level
     * changed, so ordinary item moves do not resend the update tag. An upper half forwards to its
     * lower half.
     */
    @Override
    public void setChanged() {
        LargeSafeBlockEntity lowerSafe = getLowerSafe();
        if (lowerSafe != null) {
            lowerSafe.setChanged();
            return;
        }

        boolean visualFillChanged = updateVisualFillLevelFromContents();
        super.setChanged();
        if (visualFillChanged && this.level != null && !this.level.isClientSide()) {
            BlockState state = this.getBlockState();
            this.level.sendBlockUpdated(this.worldPosition, state, state, Block.UPDATE_ALL);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Sized before the half check, so an upper half always ends with empty lists.
        this.items = NonNullList.withSize(this.getContainerSize(), ItemStack.EMPTY);
        this.keyItems = NonNullList.withSize(MAX_KEY_SLOTS, ItemStack.EMPTY);
        if (this.isUpperHalf()) {
            return;
        }

        // While a loot table is pending, items stay empty until the superclass unpacks it.
        if (!this.tryLoadLootTable(input)) {
            ContainerHelper.loadAllItems(input, this.items);
        }
        ContainerHelper.loadAllItems(input.childOrEmpty(KEY_ITEMS_TAG), this.keyItems);
        this.arming = input.getBooleanOr(ARMING_TAG, false);
        this.locked = input.getBooleanOr(LOCKED_TAG, false);
        this.breakConfirm = input.getBooleanOr(BREAK_CONFIRM_TAG, false);
        this.handleSpinStartTick = input.getLongOr(HANDLE_SPIN_START_TAG, -HANDLE_SPIN_DURATION_TICKS);
        // Any negative value reads as -1 and everything else as 1.
        this.handleSpinDirection = input.getIntOr(HANDLE_SPIN_DIRECTION_TAG, 1) < 0 ? -1 : 1;
        this.doorOpen = input.getBooleanOr(DOOR_OPEN_TAG, false);
        this.doorSwingStartTick = input.getLongOr(DOOR_SWING_START_TAG, -DOOR_SWING_DURATION_TICKS);
        // When no swing direction is stored it follows doorOpen, so the door rests in its current
        // state.
        this.doorSwingOpening = input.getBooleanOr(DOOR_SWING_OPENING_TAG, this.doorOpen);
        // The update tag carries no items, so on clients the list loaded above is empty and the
        // synced level is used. A stored value is clamped, for example 5 becomes 2, and -1 marks
        // it missing, which triggers a recount.
        int syncedVisualFillLevel = input.getIntOr(VISUAL_FILL_LEVEL_TAG, -1);
        this.visualFillLevel = syncedVisualFillLevel >= 0
                ? clampVisualFillLevel(syncedVisualFillLevel)
                : calculateVisualFillLevel();
        this.lastAction = input.getIntOr(LAST_ACTION_TAG, LAST_ACTION_NONE);
        this.lastOpenedBy = input.getStringOr(LAST_OPENED_BY_TAG, "");
        this.lastClosedBy = input.getStringOr(LAST_CLOSED_BY_TAG, "");
        this.loadBoundKeys(input);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // An upper half writes nothing of its own.
        if (this.isUpperHalf()) {
            return;
        }

        if (!this.trySaveLootTable(output)) {
            ContainerHelper.saveAllItems(output, this.items);
        }
        // Key slots go in a child entry so their slot indexes do not mix with storage slots.
        ContainerHelper.saveAllItems(output.child(KEY_ITEMS_TAG), this.keyItems);
        output.putBoolean(ARMING_TAG, this.arming);
        output.putBoolean(LOCKED_TAG, this.locked);
        output.putBoolean(BREAK_CONFIRM_TAG, this.breakConfirm);
        output.putBoolean(DOOR_OPEN_TAG, this.doorOpen);
        output.putInt(VISUAL_FILL_LEVEL_TAG, this.visualFillLevel);
        output.putInt(LAST_ACTION_TAG, this.lastAction);
        if (!this.lastOpenedBy.isBlank()) {
            output.putString(LAST_OPENED_BY_TAG, this.lastOpenedBy);
        }
        if (!this.lastClosedBy.isBlank()) {
            output.putString(LAST_CLOSED_BY_TAG, this.lastClosedBy);
        }
        this.saveBoundKeys(output);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * Sends lock flags, animation timing, fill level, names and bindings under the same keys as
     * the save, so loadAdditional reads both. No item stacks are included.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean(ARMING_TAG, this.arming);
        tag.putBoolean(LOCKED_TAG, this.locked);
        tag.putBoolean(BREAK_CONFIRM_TAG, this.breakConfirm);
        tag.putLong(HANDLE_SPIN_START_TAG, this.handleSpinStartTick);
        tag.putInt(HANDLE_SPIN_DIRECTION_TAG, this.handleSpinDirection);
        tag.putBoolean(DOOR_OPEN_TAG, this.doorOpen);
        tag.putLong(DOOR_SWING_START_TAG, this.doorSwingStartTick);
        tag.putBoolean(DOOR_SWING_OPENING_TAG, this.doorSwingOpening);
        tag.putInt(VISUAL_FILL_LEVEL_TAG, this.visualFillLevel);
        tag.putInt(LAST_ACTION_TAG, this.lastAction);
        if (!this.lastOpenedBy.isBlank()) {
            tag.putString(LAST_OPENED_BY_TAG, this.lastOpenedBy);
        }
        if (!this.lastClosedBy.isBlank()) {
            tag.putString(LAST_CLOSED_BY_TAG, this.lastClosedBy);
        }
        tag.putInt(BOUND_KEY_COUNT_TAG, this.boundKeys.size());
        for (int i = 0; i < this.boundKeys.size(); i++) {
            BoundKey key = this.boundKeys.get(i);
            tag.putInt(BOUND_SLOT_TAG + i, key.slot());
            tag.putString(BOUND_ID_TAG + i, key.keyId());
            if (key.ownerUuid() != null) {
                tag.putString(BOUND_OWNER_ID_TAG + i, key.ownerUuid().toString());
            }
            if (!key.ownerName().isBlank()) {
                tag.putString(BOUND_OWNER_NAME_TAG + i, key.ownerName());
            }
            tag.putInt(BOUND_COLOR_TAG + i, key.color());
        }
        return tag;
    }

    /**
     * showStorage picks the menu mode. The opening data gives the client the position, a suggested
     * key count for the receiving player and the mode, while the server menu computes its count
     * for openingPlayer.
     */
    private ExtendedMenuProvider<LargeSafeMenu.OpeningData> createMenuProvider(ServerPlayer openingPlayer, boolean showStorage) {
        return new ExtendedMenuProvider<LargeSafeMenu.OpeningData>() {
            @Override
            public LargeSafeMenu.OpeningData getScreenOpeningData(ServerPlayer player) {
                return new LargeSafeMenu.OpeningData(worldPosition, getSuggestedKeySlotCount(player), showStorage);
            }

            @Override
            public Component getDisplayName() {
                return LargeSafeBlockEntity.this.getDisplayName();
            }

            @Override
            public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
                return new LargeSafeMenu(containerId, inventory, LargeSafeBlockEntity.this, getSuggestedKeySlotCount(openingPlayer), showStorage);
            }
        };
    }

    /**
     * Called on the resolved lower instance. It clears arming and break confirmation, records the
     * closer, starts the closing swing and reverse handle spin, syncs, then reopens viewers' menus
     * with storage hidden.
     */
    private void lock(Player player) {
        this.locked = true;
        this.arming = false;
        this.breakConfirm = false;
        this.recordClosed(player);
        this.startDoorSwing(false);
        this.startHandleSpin(-1);
        this.playLockSound();
        this.setChangedAndSync();
        this.refreshOpenViewers();
    }

    /**
     * Runs only on the server and checks override again.
     */
    private void executeOfficialBreak(Player player) {
        if (this.level == null || this.level.isClientSide() || !hasSecurityOverride(player)) {
            return;
        }

        boolean usedMasterKey = hasAuthorizedMasterKey(player);
        // The storage snapshot and key copies are taken before removal, because the fields are
        // cleared once the blocks are gone.
        ItemStack safeStack = createNeutralItemStackWithContents();
        NonNullList<ItemStack> keysToDrop = NonNullList.withSize(MAX_KEY_SLOTS, ItemStack.EMPTY);
        for (int slot = 0; slot < this.keyItems.size(); slot++) {
            keysToDrop.set(slot, this.keyItems.get(slot).copy());
        }

        // If removal fails, nothing is dropped and the safe's state is left as it was.
        if (!removeOfficially()) {
            player.sendOverlayMessage(Component.translatable("message.tco_economy.large_safe.break_denied"));
            return;
        }

        this.keyItems = NonNullList.withSize(MAX_KEY_SLOTS, ItemStack.EMPTY);
        this.boundKeys.clear();
        this.arming = false;
        this.locked = false;
        this.breakConfirm = false;
        this.lastAction = LAST_ACTION_NONE;
        this.lastOpenedBy = "";
        this.lastClosedBy = "";
        this.handleSpinStartTick = -HANDLE_SPIN_DURATION_TICKS;
        this.handleSpinDirection = 1;
        this.doorOpen = false;
        this.doorSwingStartTick = -DOOR_SWING_DURATION_TICKS;
        this.doorSwingOpening = false;
        this.setChanged();
        // The safe item drops at the center of this block, which is the lower half when reached
        // through startOrConfirmBreak.
        Containers.dropItemStack(this.level, this.worldPosition.getX() + 0.5, this.worldPosition.getY() + 0.5, this.worldPosition.getZ() + 0.5, safeStack);
        Containers.dropContents(this.level, this.worldPosition, keysToDrop);
        if (usedMasterKey) {
            this.recordMasterUse(player, "broke");
        }
    }

    /**
     * Works out both positions from this half and registers them so isOfficialBreakRemoval is true
     * while each is set to air with drops suppressed. It returns true only if neither position
     * still holds the block, and false at once when neither held it. The finally block unregisters
     * both even if an exception is thrown.
     */
    private boolean removeOfficially() {
        BlockState state = this.getBlockState();
        BlockPos lowerPos = state.hasProperty(LargeSafeBlock.HALF) && state.getValue(LargeSafeBlock.HALF) == DoubleBlockHalf.UPPER
                ? this.worldPosition.below()
                : this.worldPosition;
        BlockPos upperPos = lowerPos.above();
        Block block = state.getBlock();
        boolean hadLowerHalf = this.level.getBlockState(lowerPos).getBlock() == block;
        boolean hadUpperHalf = this.level.getBlockState(upperPos).getBlock() == block;
        if (!hadLowerHalf && !hadUpperHalf) {
            return false;
        }

        Set<BlockPos> officialRemovals = OFFICIAL_BREAK_REMOVALS.get();
        officialRemovals.add(lowerPos.immutable());
        officialRemovals.add(upperPos.immutable());
        try {
            removeOfficialPart(upperPos, block);
            removeOfficialPart(lowerPos, block);
            return this.level.getBlockState(lowerPos).getBlock() != block
                    && this.level.getBlockState(upperPos).getBlock() != block;
        } finally {
            officialRemovals.remove(lowerPos.immutable());
            officialRemovals.remove(upperPos.immutable());
        }
    }

    private void removeOfficialPart(BlockPos pos, Block block) {
        if (this.level.getBlockState(pos).getBlock() == block) {
            this.level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
        }
    }

    /**
     * Copies of every storage stack go into the CONTAINER component, which restoreContentsFromItem
     * reads back; keys, bindings and lock state are not carried.
     */
    private ItemStack createNeutralItemStackWithContents() {
        ItemStack stack = new ItemStack(this.getBlockState().getBlock().asItem());
        stack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(this.items.stream().map(ItemStack::copy).toList()));
        return stack;
    }

    private void recordOpened(Player player) {
        this.lastOpenedBy = player.getPlainTextName();
        this.lastAction = LAST_ACTION_OPENED;
        this.setChangedAndSync();
    }

    /**
     * Does not sync; lock calls setChangedAndSync afterwards.
     */
    private void recordClosed(Player player) {
        this.lastClosedBy = player.getPlainTextName();
        this.lastAction = LAST_ACTION_CLOSED;
    }

    /**
     * Sets the last action on any side, but broadcasts to all players and logs only on a server.
     * It does not sync itself: unlockWithInsertedKeys syncs after it, and executeOfficialBreak
     * calls it after the blocks are removed.
     */
    private void recordMasterUse(Player player, String action) {
        this.lastAction = LAST_ACTION_MASTER;
        this.lastOpenedBy = player.getPlainTextName();
        if (this.level instanceof ServerLevel serverLevel) {
            Component actionText = Component.translatable("message.tco_economy.large_safe.master_action." + action);
            Component message = Component.translatable(
                    "message.tco_economy.large_safe.master_used",
                    player.getPlainTextName(),
                    actionText,
                    this.worldPosition.getX(),
                    this.worldPosition.getY(),
                    this.worldPosition.getZ()
            );
            serverLevel.getServer().getPlayerList().broadcastSystemMessage(message, false);
            PeldeRexMod.LOGGER.warn("Master unlock key {} by {} at {}", action, player.getPlainTextName(), this.worldPosition);
        }
    }

    /**
     * Entries with a UUID match only by UUID; entries without one match by plain-text name.
     */
    private boolean isBoundOwner(Player player) {
        for (BoundKey key : this.boundKeys) {
            if (key.ownerUuid() != null && key.ownerUuid().equals(player.getUUID())) {
                return true;
            }
            if (key.ownerUuid() == null && key.ownerName().equals(player.getPlainTextName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs both a creative or operator player and a master unlock key in any key slot.
     */
    private boolean hasAuthorizedMasterKey(Player player) {
        if (!this.isMasterAuthorized(player)) {
            return false;
        }

        for (ItemStack stack : this.keyItems) {
            if (LargeSafeKeyItem.isMasterUnlockKey(stack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Player objects that are not ServerPlayer, such as on a client, are never authorized unless
     * creative.
     */
    private boolean isMasterAuthorized(Player player) {
        if (player.isCreative()) {
            return true;
        }
        if (player instanceof ServerPlayer serverPlayer) {
            return serverPlayer.level().getServer().getPlayerList().isOp(serverPlayer.nameAndId());
        }
        return false;
    }

    /**
     * Returns the first binding for the slot.
     */
    private Optional<BoundKey> getBoundKey(int slot) {
        for (BoundKey key : this.boundKeys) {
            if (key.slot() == slot) {
                return Optional.of(key);
            }
        }
        return Optional.empty();
    }

    private boolean isBoundKeyStackForSlot(int slot, ItemStack stack) {
        // True only when the slot is bound and the stack's id equals the bound id.
        return getBoundKey(slot).filter(key -> LargeSafeKeyItem.getKeyId(stack).filter(key.keyId()::equals).isPresent()).isPresent();
    }

    private int highestBoundSlot() {
        // Starts at -1, so callers adding 1 get 0 when nothing is found.
        int highest = -1;
        for (BoundKey key : this.boundKeys) {
            highest = Math.max(highest, key.slot());
        }
        return highest;
    }

    private int highestInsertedKeySlot() {
        int highest = -1;
        for (int slot = 0; slot < this.keyItems.size(); slot++) {
            if (!this.keyItems.get(slot).isEmpty()) {
                highest = slot;
            }
        }
        return highest;
    }

    /**
     * Loops over a copy because entries are removed inside the loop. Viewers still in a
     * LargeSafeMenu for this safe get the key view reopened with storage hidden; offline players
     * and those who moved to another menu are dropped from the list.
     */
    private void refreshOpenViewers() {
        if (!(this.level instanceof ServerLevel serverLevel)) {
            return;
        }

        List<UUID> viewers = new ArrayList<>(this.activeViewers);
        for (UUID viewerUuid : viewers) {
            ServerPlayer viewer = serverLevel.getServer().getPlayerList().getPlayer(viewerUuid);
            if (viewer != null && viewer.containerMenu instanceof LargeSafeMenu menu && menu.isFor(this)) {
                viewer.openMenu(createMenuProvider(viewer, false));
            } else {
                this.activeViewers.remove(viewerUuid);
            }
        }
    }

    /**
     * Sends a block update whenever a level is present, unlike setChanged, which does so only when
     * the fill level changes.
     */
    private void setChangedAndSync() {
        this.setChanged();
        if (this.level != null) {
            BlockState state = this.getBlockState();
            this.level.sendBlockUpdated(this.worldPosition, state, state, Block.UPDATE_ALL);
        }
    }

    private boolean updateVisualFillLevelFromContents() {
        // Clients keep the synced value, since their item list is not filled from the update tag.
        if (this.level != null && this.level.isClientSide()) {
            return false;
        }
        return refreshVisualFillLevelFromContents();
    }

    private boolean refreshVisualFillLevelFromContents() {
        int updatedLevel = calculateVisualFillLevel();
        if (this.visualFillLevel == updatedLevel) {
            return false;
        }

        this.visualFillLevel = updatedLevel;
        return true;
    }

    /**
     * Counts occupied storable slots, not item counts: 0 gives 0, 1 to 54 gives 1, and 55 or more
     * gives 2.
     */
    private int calculateVisualFillLevel() {
        int occupiedSlots = 0;
        for (ItemStack stack : this.items) {
            if (!stack.isEmpty() && LargeSafeValueItems.canStore(stack)) {
                occupiedSlots++;
            }
        }

        if (occupiedSlots == 0) {
            return 0;
        }
        return occupiedSlots > CONTAINER_SIZE / 2 ? 2 : 1;
    }

    private static int clampVisualFillLevel(int level) {
        return Math.max(0, Math.min(2, level));
    }

    private void playLockSetupSound() {
        this.playSound(SoundEvents.VAULT_ACTIVATE, 0.8F, 1.0F);
    }

    private void playLockSound() {
        this.playSound(SoundEvents.VAULT_CLOSE_SHUTTER, 0.9F, 0.9F);
    }

    private void playUnlockSound() {
        this.playSound(SoundEvents.VAULT_OPEN_SHUTTER, 0.9F, 1.0F);
    }

    private void playOpenDoorSound() {
        this.playSound(SoundEvents.IRON_DOOR_OPEN, 1.0F, 0.65F);
    }

    /**
     * Does nothing without a level, since the start tick comes from the game time.
     */
    private void startHandleSpin(int direction) {
        if (this.level == null) {
            return;
        }
        this.handleSpinStartTick = this.level.getGameTime();
        this.handleSpinDirection = direction < 0 ? -1 : 1;
        this.setChangedAndSync();
    }

    /**
     * Without a level the door flags are still set, but the start tick and sync are skipped.
     */
    private void startDoorSwing(boolean opening) {
        if (this.level == null) {
            this.doorOpen = opening;
            this.doorSwingOpening = opening;
            return;
        }
        this.doorOpen = opening;
        this.doorSwingOpening = opening;
        this.doorSwingStartTick = this.level.getGameTime();
        this.setChangedAndSync();
    }

    private void playSound(SoundEvent sound, float volume, float pitch) {
        if (this.level != null && !this.level.isClientSide()) {
            // A null player plays the sound for everyone nearby, the acting player included;
            // clients never play it here.
            this.level.playSound(null, this.worldPosition, sound, SoundSource.BLOCKS, volume, pitch);
        }
    }

    /**
     * Skips entries whose slot is outside 0..35 or whose id is blank. An unparsable UUID becomes
     * null, so that entry is matched by name, and a missing color falls back to the slot palette.
     */
    private void loadBoundKeys(ValueInput input) {
        this.boundKeys.clear();
        int count = input.getIntOr(BOUND_KEY_COUNT_TAG, 0);
        for (int i = 0; i < count; i++) {
            int slot = input.getIntOr(BOUND_SLOT_TAG + i, -1);
            String keyId = input.getStringOr(BOUND_ID_TAG + i, "");
            if (slot < 0 || slot >= MAX_KEY_SLOTS || keyId.isBlank()) {
                continue;
            }

            UUID ownerUuid = input.getString(BOUND_OWNER_ID_TAG + i).flatMap(LargeSafeBlockEntity::parseUuid).orElse(null);
            String ownerName = input.getStringOr(BOUND_OWNER_NAME_TAG + i, "");
            int color = input.getIntOr(BOUND_COLOR_TAG + i, colorForSlot(slot));
            this.boundKeys.add(new BoundKey(slot, keyId, ownerUuid, ownerName, color));
        }
    }

    private void saveBoundKeys(ValueOutput output) {
        // The count comes first so loadBoundKeys knows how many indexed entries to read; a missing
        // UUID or blank name is not written.
        output.putInt(BOUND_KEY_COUNT_TAG, this.boundKeys.size());
        for (int i = 0; i < this.boundKeys.size(); i++) {
            BoundKey key = this.boundKeys.get(i);
            output.putInt(BOUND_SLOT_TAG + i, key.slot());
            output.putString(BOUND_ID_TAG + i, key.keyId());
            if (key.ownerUuid() != null) {
                output.putString(BOUND_OWNER_ID_TAG + i, key.ownerUuid().toString());
            }
            if (!key.ownerName().isBlank()) {
                output.putString(BOUND_OWNER_NAME_TAG + i, key.ownerName());
            }
            output.putInt(BOUND_COLOR_TAG + i, key.color());
        }
    }

    /**
     * Returns null unless this is an upper half in a level above the same block in its LOWER half
     * with a LargeSafeBlockEntity. A null result means this instance acts as the safe itself.
     */
    private LargeSafeBlockEntity getLowerSafe() {
        if (this.level == null || !this.isUpperHalf()) {
            return null;
        }

        BlockPos lowerPos = this.worldPosition.below();
        BlockState lowerState = this.level.getBlockState(lowerPos);
        if (lowerState.getBlock() != this.getBlockState().getBlock()
                || !lowerState.hasProperty(LargeSafeBlock.HALF)
                || lowerState.getValue(LargeSafeBlock.HALF) != DoubleBlockHalf.LOWER) {
            return null;
        }

        BlockEntity blockEntity = this.level.getBlockEntity(lowerPos);
        return blockEntity instanceof LargeSafeBlockEntity safe ? safe : null;
    }

    private LargeSafeBlockEntity getLowerOrThis() {
        LargeSafeBlockEntity lowerSafe = getLowerSafe();
        return lowerSafe == null ? this : lowerSafe;
    }

    /**
     * States without the HALF property count as lower halves.
     */
    private boolean isUpperHalf() {
        BlockState state = this.getBlockState();
        return state.hasProperty(LargeSafeBlock.HALF) && state.getValue(LargeSafeBlock.HALF) == DoubleBlockHalf.UPPER;
    }

    private static int clampKeySlotCount(int keySlotCount) {
        // Limits the count to 1..36, so 0 becomes 1 and 40 becomes 36.
        return Math.max(1, Math.min(MAX_KEY_SLOTS, keySlotCount));
    }

    private static int colorForSlot(int slot) {
        int[] colors = new int[]{
                -1739917,
                -10177034,
                -8271996,
                -18611,
                -4560696,
                -11684180,
                -10929,
                -6190977,
                -7297874
        };
        // Cycles through the nine entries by slot; floorMod keeps negative slots in range, so slot
        // 9 reuses the first entry and slot -1 the last.
        return colors[Math.floorMod(slot, colors.length)];
    }

    /**
     * Returns empty for a malformed string instead of throwing.
     */
    private static Optional<UUID> parseUuid(String value) {
        try {
            return Optional.of(UUID.fromString(value));
        } catch (IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }

    /**
     * ownerUuid may be null, in which case ownership is checked by ownerName.
     */
    private record BoundKey(int slot, String keyId, UUID ownerUuid, String ownerName, int color) {
    }

    /**
     * A view over the outer keyItems field, read again on each call so it sees the new list after
     * a load, restore or break. Placement goes through canPlaceSecurityKey, and every change
     * clears break confirmation and syncs.
     */
    private class KeyContainer implements Container {
        @Override
        public int getContainerSize() {
            return keyItems.size();
        }

        @Override
        public boolean isEmpty() {
            for (ItemStack stack : keyItems) {
                if (!stack.isEmpty()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public ItemStack getItem(int slot) {
            return keyItems.get(slot);
        }

        @Override
        public ItemStack removeItem(int slot, int amount) {
            ItemStack stack = ContainerHelper.removeItem(keyItems, slot, amount);
            if (!stack.isEmpty()) {
                this.setChanged();
            }
            return stack;
        }

        @Override
        public ItemStack removeItemNoUpdate(int slot) {
            ItemStack stack = ContainerHelper.takeItem(keyItems, slot);
            if (!stack.isEmpty()) {
                this.setChanged();
            }
            return stack;
        }

        @Override
        public void setItem(int slot, ItemStack stack) {
            if (!stack.isEmpty() && !canPlaceItem(slot, stack)) {
                return;
            }

            keyItems.set(slot, stack);
            // The count is trimmed after the stack is stored, which also trims the stored stack
            // since it is the same object.
            if (!stack.isEmpty() && stack.getCount() > this.getMaxStackSize(stack)) {
                stack.setCount(this.getMaxStackSize(stack));
            }
            this.setChanged();
        }

        @Override
        public void setChanged() {
            // A pending break is cancelled whenever the key slots change.
            breakConfirm = false;
            setChangedAndSync();
        }

        @Override
        public boolean stillValid(Player player) {
            return LargeSafeBlockEntity.this.stillValid(player);
        }

        @Override
        public boolean canPlaceItem(int slot, ItemStack stack) {
            return canPlaceSecurityKey(slot, stack);
        }

        @Override
        public void clearContent() {
            for (int slot = 0; slot < keyItems.size(); slot++) {
                keyItems.set(slot, ItemStack.EMPTY);
            }
            this.setChanged();
        }
    }

    /**
     * Reads the outer instance's state on each call, so menus see live values; writes from the
     * menu are ignored. Locked takes priority over arming in the lock state.
     */
    private class LargeSafeData implements ContainerData {
        private final Player player;

        LargeSafeData(Player player) {
            this.player = player;
        }

        @Override
        public int get(int index) {
            return switch (index) {
                case LargeSafeMenu.DATA_LOCK_STATE -> locked ? LargeSafeMenu.STATE_LOCKED : arming ? LargeSafeMenu.STATE_ARMING : LargeSafeMenu.STATE_OPEN;
                case LargeSafeMenu.DATA_HAS_INSERTED_KEY -> hasInsertedLargeSafeKey() ? 1 : 0;
                case LargeSafeMenu.DATA_MATCHES_LOCK -> hasSecurityOverride(player) ? 1 : 0;
                case LargeSafeMenu.DATA_BOUND_KEY_COUNT -> boundKeys.size();
                case LargeSafeMenu.DATA_BREAK_CONFIRM -> isBreakConfirming(player) ? 1 : 0;
                // Reports canOpenStorage, which needs keys physically inserted.
                case LargeSafeMenu.DATA_CAN_VIEW_STORAGE -> canOpenStorage(player) ? 1 : 0;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
        }

        @Override
        public int getCount() {
            return LargeSafeMenu.DATA_COUNT;
        }
    }
}
