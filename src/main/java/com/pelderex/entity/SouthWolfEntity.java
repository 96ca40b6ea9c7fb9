/*
 * Converts villagers of the southern kingdom into a villager subtype that uses classic wolf step
 * sounds, and breeds more of that subtype. replaceIfNeeded accepts a live villager whose kingdom
 * region is SOUTH and builds a new entity. It copies movement, age, health, naming, home, trade
 * data, inventory, equipment and kingdom fields. It then strips guards of their profession and
 * equips the wolf for its guard role through SouthWolfEquipment. After that it releases the old
 * villager's claims, refreshes the new brain, adds the new entity and discards the old one. Guard
 * status comes from the wolf guard role and also blocks player interaction.
 */
package com.pelderex.entity;

import com.pelderex.kingdom.KingdomRegion;
import com.pelderex.kingdom.KingdomVillager;
import com.pelderex.kingdom.SouthWolfEquipment;
import com.pelderex.kingdom.WolfGuardRole;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.wolf.WolfSoundVariant;
import net.minecraft.world.entity.animal.wolf.WolfSoundVariants;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.villager.VillagerType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class SouthWolfEntity extends Villager {

    public SouthWolfEntity(EntityType<? extends SouthWolfEntity> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        // The step sound comes from the classic wolf sound set, adult or baby, at volume 0.15 and
        // pitch 1.0.
        this.playSound(peldeRex$wolfSoundSet().stepSound().value(), 0.15f, 1.0f);
    }

    @Override
    protected float getSoundVolume() {
        // Volume for this mob's other sounds.
        return 0.4f;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Guards get SUCCESS without calling super, so the normal villager interaction, trading
        // included, never starts for them.
        if (peldeRex$isGuard()) {
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public Villager getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        SouthWolfEntity baby = ModEntities.SOUTH_WOLF.create(level, EntitySpawnReason.BREEDING);
        if (baby == null) {
            return null;
        }
        // Only the type is chosen by peldeRex$childVillagerData; the rest is default villager
        // data, so professions are not inherited.
        baby.setVillagerData(this.peldeRex$childVillagerData(level, otherParent));
        baby.setBaby(true);
        KingdomVillager babyKingdom = (KingdomVillager) baby;
        babyKingdom.peldeRex$setKingdomRegion(KingdomRegion.SOUTH);
        // Offspring always start with no guard role.
        babyKingdom.peldeRex$setWolfGuardRole(WolfGuardRole.NONE);
        return baby;
    }

    public static boolean replaceIfNeeded(Villager villager, ServerLevel level) {
        // Already-converted or removed entities return false, so repeated calls create no
        // duplicates.
        if (villager instanceof SouthWolfEntity || villager.isRemoved()) {
            return false;
        }

        if (!(villager instanceof KingdomVillager kingdomVillager)
                || kingdomVillager.peldeRex$getKingdomRegion() != KingdomRegion.SOUTH) {
            return false;
        }

        // A null result from create returns false before the source is touched.
        SouthWolfEntity wolf = ModEntities.SOUTH_WOLF.create(level, EntitySpawnReason.CONVERSION);
        if (wolf == null) {
            return false;
        }

        wolf.snapTo(villager.getX(), villager.getY(), villager.getZ(), villager.getYRot(), villager.getXRot());
        wolf.setDeltaMovement(villager.getDeltaMovement());
        wolf.setAge(villager.getAge());
        // Health is clamped to the new maximum, for example 20 against 15 becomes 15.
        wolf.setHealth(Math.min(villager.getHealth(), wolf.getMaxHealth()));
        wolf.setCustomName(villager.getCustomName());
        wolf.setCustomNameVisible(villager.isCustomNameVisible());
        wolf.setSilent(villager.isSilent());
        if (villager.isPersistenceRequired()) {
            wolf.setPersistenceRequired();
        }
        if (villager.hasHome()) {
            wolf.setHomeTo(villager.getHomePosition(), villager.getHomeRadius());
        }
        // Data, XP and offers may be reset just below by clearGuardProfessionIfNeeded for guards.
        wolf.setVillagerData(villager.getVillagerData());
        wolf.setVillagerXp(villager.getVillagerXp());
        wolf.overrideOffers(villager.getOffers());
        copyInventory(villager, wolf);
        copyEquipment(villager, wolf);

        KingdomVillager wolfKingdom = (KingdomVillager) wolf;
        wolfKingdom.peldeRex$setKingdomRegion(KingdomRegion.SOUTH);
        wolfKingdom.peldeRex$setWolfGuardRole(kingdomVillager.peldeRex$getWolfGuardRole());
        wolfKingdom.peldeRex$setMerchantRole(kingdomVillager.peldeRex$getMerchantRole());
        // Barracks and invasion target positions are copied only when the source has them.
        kingdomVillager.peldeRex$getBarracksPos().ifPresent(wolfKingdom::peldeRex$setBarracksPos);
        kingdomVillager.peldeRex$getInvasionTargetPos().ifPresent(wolfKingdom::peldeRex$setInvasionTargetPos);

        // Runs after the role is copied because peldeRex$isGuard reads it, and before equipment so
        // the wolf is equipped for its final role.
        wolf.clearGuardProfessionIfNeeded();
        // Runs after copyEquipment, so any slot it sets replaces the item copied from the source.
        SouthWolfEquipment.equipForRole(level, wolf, wolfKingdom.peldeRex$getWolfGuardRole());
        // Releases the source's home, job site, potential job site and meeting point claims, then
        // refreshes the new brain from its final state.
        VillagerConversionHelper.finish(level, villager, wolf);
        level.addFreshEntity(wolf);
        villager.discard();
        return true;
    }

    /**
     * For guards, sets profession NONE at level 1, zero XP and no offers, releases the job site
     * claim and erases both job site memories. Non-guards return unchanged.
     */
    public void clearGuardProfessionIfNeeded() {
        if (!peldeRex$isGuard()) {
            return;
        }
        this.setVillagerData(this.getVillagerData()
                .withProfession(this.registryAccess(), VillagerProfession.NONE)
                .withLevel(1));
        this.setVillagerXp(0);
        this.overrideOffers(new MerchantOffers());
        this.releasePoi(MemoryModuleType.JOB_SITE);
        this.getBrain().eraseMemory(MemoryModuleType.JOB_SITE);
        this.getBrain().eraseMemory(MemoryModuleType.POTENTIAL_JOB_SITE);
    }

    private static void copyInventory(Villager source, Villager target) {
        SimpleContainer sourceInventory = source.getInventory();
        SimpleContainer targetInventory = target.getInventory();
        // Copies only the slots both containers share. Stacks are copied, and empty source slots
        // overwrite the target too.
        int slots = Math.min(sourceInventory.getContainerSize(), targetInventory.getContainerSize());
        for (int slot = 0; slot < slots; slot++) {
            targetInventory.setItem(slot, sourceInventory.getItem(slot).copy());
        }
    }

    private static void copyEquipment(Villager source, Villager target) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = source.getItemBySlot(slot);
            // Empty source slots are skipped, keeping the target's own item there.
            if (!stack.isEmpty()) {
                target.setItemSlot(slot, stack.copy());
            }
        }
    }

    /**
     * Looks up the CLASSIC wolf sound variant on every call; lookupOrThrow and getValueOrThrow
     * throw if the registry or entry is absent.
     */
    private WolfSoundVariant.WolfSoundSet peldeRex$wolfSoundSet() {
        var registry = registryAccess().lookupOrThrow(Registries.WOLF_SOUND_VARIANT);
        var variant = registry.getValueOrThrow(WolfSoundVariants.CLASSIC);
        return this.isBaby() ? variant.babySounds() : variant.adultSounds();
    }

    private boolean peldeRex$isGuard() {
        // True only if the entity carries kingdom data and its wolf guard role is not NONE.
        return this instanceof KingdomVillager kingdomVillager
                && kingdomVillager.peldeRex$getWolfGuardRole() != WolfGuardRole.NONE;
    }

    /**
     * One roll picks the type. Below 0.5 it is this parent's biome type; at 0.75 or above it is
     * the other parent's type if that parent is a Villager; otherwise it is this parent's type. A
     * roll of 0.6 gives this parent's type.
     */
    private VillagerData peldeRex$childVillagerData(ServerLevel level, AgeableMob otherParent) {
        Holder<VillagerType> type;
        double roll = this.random.nextDouble();
        if (roll < 0.5D) {
            type = level.registryAccess()
                    .lookupOrThrow(Registries.VILLAGER_TYPE)
                    .getOrThrow(VillagerType.byBiome(level.getBiome(this.blockPosition())));
        } else if (roll >= 0.75D && otherParent instanceof Villager otherVillager) {
            type = otherVillager.getVillagerData().type();
        } else {
            type = this.getVillagerData().type();
        }
        return Villager.createDefaultVillagerData().withType(type);
    }

}
