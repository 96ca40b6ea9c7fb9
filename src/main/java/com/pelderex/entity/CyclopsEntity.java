/*
 * Makes a villager variant for the west kingdom region that sounds like a quieter pillager,
 * ignores player interaction while it holds a wolf guard role, and breeds more of its own kind.
 * The static replaceIfNeeded swaps an existing west-region villager for a new cyclops, copying
 * position, stats, trades, inventory, equipment and kingdom data, and then strips any guard
 * profession. The casts to KingdomVillager assume every cyclops also implements that interface at
 * runtime; otherwise they throw.
 */
package com.pelderex.entity;

import com.pelderex.kingdom.KingdomRegion;
import com.pelderex.kingdom.KingdomVillager;
import com.pelderex.kingdom.WolfGuardRole;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.villager.VillagerType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class CyclopsEntity extends Villager {
    public CyclopsEntity(EntityType<? extends CyclopsEntity> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.PILLAGER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.PILLAGER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.PILLAGER_DEATH;
    }

    @Override
    protected float getSoundVolume() {
        // The volume is 0.55, a little over half of the default 1.0.
        return 0.55F;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Guards consume the interaction with SUCCESS and skip super, so no trade screen opens for
        // them.
        if (peldeRex$isGuard()) {
            return InteractionResult.SUCCESS;
        }

        return super.mobInteract(player, hand);
    }

    @Override
    public Villager getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        // If the entity type cannot create an instance, breeding yields no child.
        CyclopsEntity child = ModEntities.CYCLOPS.create(level, EntitySpawnReason.BREEDING);
        if (child == null) {
            return null;
        }

        // The child gets default villager data with a chosen type and is forced into the west
        // region with no guard role, so it never inherits a parent's role.
        child.setVillagerData(peldeRex$childVillagerData(level, otherParent));
        child.setBaby(true);
        KingdomVillager childData = (KingdomVillager) child;
        childData.peldeRex$setKingdomRegion(KingdomRegion.WEST);
        childData.peldeRex$setWolfGuardRole(WolfGuardRole.NONE);
        return child;
    }

    public static boolean replaceIfNeeded(Villager villager, ServerLevel level) {
        // Returns false and changes nothing for an entity that is already a cyclops, already
        // removed, lacks kingdom data or is outside the west region, or when creation fails; it
        // returns true only after a full swap.
        if (villager instanceof CyclopsEntity || villager.isRemoved() || !(villager instanceof KingdomVillager kingdomVillager)) {
            return false;
        }
        if (kingdomVillager.peldeRex$getKingdomRegion() != KingdomRegion.WEST) {
            return false;
        }

        CyclopsEntity cyclops = ModEntities.CYCLOPS.create(level, EntitySpawnReason.CONVERSION);
        if (cyclops == null) {
            return false;
        }

        cyclops.snapTo(villager.getX(), villager.getY(), villager.getZ(), villager.getYRot(), villager.getXRot());
        cyclops.setDeltaMovement(villager.getDeltaMovement());
        cyclops.setAge(villager.getAge());
        // Health is capped at the cyclops' maximum: a villager at 30 health, with a cyclops
        // maximum of 20, becomes 20.
        cyclops.setHealth(Math.min(villager.getHealth(), cyclops.getMaxHealth()));
        cyclops.setCustomName(villager.getCustomName());
        cyclops.setCustomNameVisible(villager.isCustomNameVisible());
        cyclops.setSilent(villager.isSilent());
        if (villager.isPersistenceRequired()) {
            cyclops.setPersistenceRequired();
        }
        if (villager.hasHome()) {
            cyclops.setHomeTo(villager.getHomePosition(), villager.getHomeRadius());
        }
        cyclops.setVillagerData(villager.getVillagerData());
        cyclops.setVillagerXp(villager.getVillagerXp());
        cyclops.overrideOffers(villager.getOffers());
        copyInventory(villager, cyclops);
        copyEquipment(villager, cyclops);

        KingdomVillager cyclopsData = (KingdomVillager) cyclops;
        cyclopsData.peldeRex$setKingdomRegion(KingdomRegion.WEST);
        cyclopsData.peldeRex$setWolfGuardRole(kingdomVillager.peldeRex$getWolfGuardRole());
        cyclopsData.peldeRex$setMerchantRole(kingdomVillager.peldeRex$getMerchantRole());
        // Barracks and invasion positions are copied only when the source holds them.
        kingdomVillager.peldeRex$getBarracksPos().ifPresent(cyclopsData::peldeRex$setBarracksPos);
        kingdomVillager.peldeRex$getInvasionTargetPos().ifPresent(cyclopsData::peldeRex$setInvasionTargetPos);
        // This must follow the role copy above, because it decides by the guard role just set.
        cyclops.clearGuardProfessionIfNeeded();

        VillagerConversionHelper.finish(level, villager, cyclops);
        level.addFreshEntity(cyclops);
        villager.discard();
        return true;
    }

    public void clearGuardProfessionIfNeeded() {
        if (!peldeRex$isGuard()) {
            return;
        }

        // A guard loses its profession and drops to level 1, with no XP and no offers.
        setVillagerData(getVillagerData().withProfession(registryAccess(), VillagerProfession.NONE).withLevel(1));
        setVillagerXp(0);
        overrideOffers(new MerchantOffers());
        // releasePoi reads the JOB_SITE memory to find the claimed workstation, so it has to run
        // before that memory is erased.
        releasePoi(MemoryModuleType.JOB_SITE);
        getBrain().eraseMemory(MemoryModuleType.JOB_SITE);
        getBrain().eraseMemory(MemoryModuleType.POTENTIAL_JOB_SITE);
    }

    private static void copyInventory(Villager source, Villager target) {
        SimpleContainer sourceInventory = source.getInventory();
        SimpleContainer targetInventory = target.getInventory();
        // Copies slot by slot up to the smaller container size. Empty source slots overwrite the
        // target as well, and each stack is copied so the two villagers share none.
        int size = Math.min(sourceInventory.getContainerSize(), targetInventory.getContainerSize());
        for (int slot = 0; slot < size; slot++) {
            targetInventory.setItem(slot, sourceInventory.getItem(slot).copy());
        }
    }

    private static void copyEquipment(Villager source, Villager target) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = source.getItemBySlot(slot);
            // Empty source slots are skipped, which leaves the target's item in that slot
            // unchanged.
            if (!stack.isEmpty()) {
                target.setItemSlot(slot, stack.copy());
            }
        }
    }

    /**
     * Picks the child's type from one roll. Below 0.5 it takes the biome's type at this villager's
     * position, and below 0.75 it takes this villager's type. Otherwise it takes the other
     * parent's type if that parent is a villager, and this villager's type if not. A roll of 0.8
     * with a villager partner gives the partner's type.
     */
    private VillagerData peldeRex$childVillagerData(ServerLevel level, AgeableMob otherParent) {
        double roll = this.random.nextDouble();
        Holder<VillagerType> type;
        if (roll < 0.5D) {
            type = level.registryAccess()
                .lookupOrThrow(Registries.VILLAGER_TYPE)
                .getOrThrow(VillagerType.byBiome(level.getBiome(this.blockPosition())));
        } else if (roll < 0.75D || !(otherParent instanceof Villager otherVillager)) {
            type = this.getVillagerData().type();
        } else {
            type = otherVillager.getVillagerData().type();
        }

        return Villager.createDefaultVillagerData().withType(type);
    }

    /**
     * False when this entity lacks kingdom data or its guard role is NONE.
     */
    private boolean peldeRex$isGuard() {
        return this instanceof KingdomVillager kingdomVillager
            && kingdomVillager.peldeRex$getWolfGuardRole() != WolfGuardRole.NONE;
    }
}
