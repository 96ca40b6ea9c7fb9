// Stand-in for Minecraft's Player (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class Player extends net.minecraft.world.entity.Avatar implements net.minecraft.world.entity.ContainerUser {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    protected final SimpleContainer enderChestInventory = new SimpleContainer(27);
    protected FoodData foodData = new FoodData();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private final List<Component> systemMessages = new ArrayList<>();
    private final List<Component> overlayMessages = new ArrayList<>();

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        // The UUID is derived from the name as offline-mode servers do, not taken from a game
        // profile.
        this.setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.inventoryMenu = new InventoryMenu(this.inventory, !level.isClientSide(), this);
        this.containerMenu = this.inventoryMenu;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
            .add(Attributes.ATTACK_DAMAGE, 1.0D)
            .add(Attributes.MOVEMENT_SPEED, 0.1D)
            .add(Attributes.ATTACK_SPEED)
            .add(Attributes.LUCK)
            .add(Attributes.BLOCK_INTERACTION_RANGE, 4.5D)
            .add(Attributes.ENTITY_INTERACTION_RANGE, 3.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    public SimpleContainer getEnderChestInventory() {
        return this.enderChestInventory;
    }

    public FoodData getFoodData() {
        return this.foodData;
    }

    @Override
    public Component getName() {
        return Component.literal(this.name);
    }

    @Override
    public Component getDisplayName() {
        return this.getName();
    }

    @Override
    public String getPlainTextName() {
        return this.name;
    }

    public abstract boolean isCreative();

    @Override
    public abstract boolean isSpectator();

    public boolean hasInfiniteMaterials() {
        return this.isCreative();
    }

    public boolean preventsBlockDrops() {
        return this.isCreative();
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? this.inventory.getSelectedItem() : super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            this.inventory.setSelectedItem(stack == null ? ItemStack.EMPTY : stack);
        } else {
            super.setItemSlot(slot, stack);
        }
    }

    public boolean addItem(ItemStack stack) {
        return this.inventory.add(stack);
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        return this.drop(stack, false, includeThrowerName);
    }

    public ItemEntity drop(ItemStack stack, boolean throwRandomly, boolean includeThrowerName) {
        if (stack.isEmpty()) {
            return null;
        }
        // throwRandomly is ignored and no throw motion is given here, where the game flings the
        // dropped item.
        ItemEntity itemEntity = new ItemEntity(this.level(), this.getX(), this.getEyeY() - 0.3D, this.getZ(), stack);
        itemEntity.setPickUpDelay(40);
        if (includeThrowerName) {
            itemEntity.setThrower(this);
        }
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.addFreshEntity(itemEntity);
        }
        return itemEntity;
    }

    /**
     * Empty here; the game uses this to show the pickup animation to nearby clients.
     */
    public void take(Entity entity, int amount) {
    }

    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        if (this.isSpectator()) {
            return InteractionResult.PASS;
        }
        // Only the entity's own interact is tried; the game then falls back to the held item's use
        // on the target.
        return entity.interact(this, hand);
    }

    public void attack(Entity target) {
        if (!(this.level() instanceof ServerLevel level) || !target.isAlive() || target == this) {
            return;
        }
        // A plain attack-damage hit: no attack cooldown, critical, sweep, knockback or enchantment
        // bonus as in the game.
        float damage = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE);
        if (target.hurtServer(level, this.damageSources().playerAttack(this), damage)) {
            this.setLastHurtMob(target);
        }
        this.swing(InteractionHand.MAIN_HAND);
    }

    public void sendSystemMessage(Component message) {
        this.systemMessages.add(message);
    }

    public void sendOverlayMessage(Component message) {
        this.overlayMessages.add(message);
    }

    public List<Component> getSystemMessages() {
        return this.systemMessages;
    }

    public List<Component> getOverlayMessages() {
        return this.overlayMessages;
    }

    public Component getLastOverlayMessage() {
        return this.overlayMessages.isEmpty() ? null : this.overlayMessages.get(this.overlayMessages.size() - 1);
    }

    public OptionalInt openMenu(MenuProvider provider) {
        return OptionalInt.empty();
    }

    public void sendMerchantOffers(int containerId, MerchantOffers offers, int level, int xp, boolean showProgressBar, boolean canRestock) {
    }

    public void closeContainer() {
        this.containerMenu = this.inventoryMenu;
    }

    public double getContainerInteractionRange() {
        return this.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE) + 4.0D;
    }

    public LivingEntity getLivingEntity() {
        return this;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount) {
        // All damage is rejected in creative, even kinds the game lets through, such as the kill
        // command's.
        if (this.isCreative() || this.isSpectator()) {
            return false;
        }
        return super.hurtServer(level, damageSource, amount);
    }

    @Override
    protected void dropEquipment(ServerLevel level) {
        super.dropEquipment(level);
        // Drops everything regardless of the keepInventory rule and without destroying
        // vanishing-cursed items, unlike the game.
        this.inventory.dropAll();
    }

    @Override
    protected void tickDeath() {
        this.deathTime++;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (this.isAlive() && !this.isSpectator() && this.level() instanceof ServerLevel serverLevel) {
            for (ItemEntity itemEntity : serverLevel.getEntitiesOfClass(ItemEntity.class, this.getBoundingBox().inflate(1.0D, 0.5D, 1.0D), entity -> !entity.isRemoved())) {
                itemEntity.playerTouch(this);
            }
        }
    }
}
