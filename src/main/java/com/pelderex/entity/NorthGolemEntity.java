/*
 * Converts villagers of the northern kingdom into a villager subtype that uses iron golem sounds,
 * and breeds more of that subtype. replaceIfNeeded is the conversion entry point. It accepts a
 * live villager whose kingdom region is NORTH and builds a new entity. It copies movement, age,
 * health, naming, home, trade data, inventory, equipment and kingdom fields, then strips guards of
 * their profession. Only after that does it release the old villager's claims, refresh the new
 * brain, add the new entity and discard the old one. Guard status comes from the wolf guard role
 * and also blocks player interaction.
 */
package com.pelderex.entity;

import com.pelderex.kingdom.KingdomRegion;
import com.pelderex.kingdom.KingdomVillager;
import com.pelderex.kingdom.WolfGuardRole;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.level.block.state.BlockState;

public class NorthGolemEntity extends Villager {
    
    public NorthGolemEntity(EntityType<? extends NorthGolemEntity> entityType, Level level) {
        super(entityType, level);
    }
    
    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        // A fixed volume of 0.15 and pitch of 1.0 replace the block-based step sound the
        // superclass would play.
        this.playSound(SoundEvents.IRON_GOLEM_STEP, 0.15f, 1.0f);
    }
    
    /**
     * No ambient sound.
     */
    @Override
    protected SoundEvent getAmbientSound() {
        return null;
    }
    
    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.IRON_GOLEM_HURT;
    }
    
    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.IRON_GOLEM_DEATH;
    }
    
    @Override
    protected float getSoundVolume() {
        // Sets the volume of the hurt and death sounds above, softening the iron golem sounds.
        return 0.45f;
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
        NorthGolemEntity baby = ModEntities.NORTH_GOLEM.create(level, EntitySpawnReason.BREEDING);
        if (baby == null) {
            return null;
        }
        // Only the type is picked by peldeRex$childVillagerData; the rest is default villager
        // data, so the parents' professions are not inherited.
        baby.setVillagerData(this.peldeRex$childVillagerData(level, otherParent));
        baby.setBaby(true);
        KingdomVillager babyKingdom = (KingdomVillager) baby;
        babyKingdom.peldeRex$setKingdomRegion(KingdomRegion.NORTH);
        // Offspring always start with no guard role, whatever the parents' roles are.
        babyKingdom.peldeRex$setWolfGuardRole(WolfGuardRole.NONE);
        return baby;
    }

    public static boolean replaceIfNeeded(Villager villager, ServerLevel level) {
        // Skipping entities that are already golems, or removed, makes repeated calls on the same
        // villager return false instead of creating duplicates.
        if (villager instanceof NorthGolemEntity || villager.isRemoved()) {
            return false;
        }
        if (!(villager instanceof KingdomVillager kingdomVillager)
                || kingdomVillager.peldeRex$getKingdomRegion() != KingdomRegion.NORTH) {
            return false;
        }

        // A null result from create returns false before the source villager is touched.
        NorthGolemEntity golem = ModEntities.NORTH_GOLEM.create(level, EntitySpawnReason.CONVERSION);
        if (golem == null) {
            return false;
        }

        golem.snapTo(villager.getX(), villager.getY(), villager.getZ(), villager.getYRot(), villager.getXRot());
        golem.setDeltaMovement(villager.getDeltaMovement());
        golem.setAge(villager.getAge());
        // Health is clamped to the new maximum: 20 against a maximum of 15 becomes 15, while lower
        // values carry over unchanged.
        golem.setHealth(Math.min(villager.getHealth(), golem.getMaxHealth()));
        golem.setCustomName(villager.getCustomName());
        golem.setCustomNameVisible(villager.isCustomNameVisible());
        golem.setSilent(villager.isSilent());
        if (villager.isPersistenceRequired()) {
            golem.setPersistenceRequired();
        }
        if (villager.hasHome()) {
            golem.setHomeTo(villager.getHomePosition(), villager.getHomeRadius());
        }
        // Data, XP and offers are copied here and may be reset just below by
        // clearGuardProfessionIfNeeded if the entity is a guard.
        golem.setVillagerData(villager.getVillagerData());
        golem.setVillagerXp(villager.getVillagerXp());
        golem.overrideOffers(villager.getOffers());
        copyInventory(villager, golem);
        copyEquipment(villager, golem);

        KingdomVillager golemKingdom = (KingdomVillager) golem;
        golemKingdom.peldeRex$setKingdomRegion(KingdomRegion.NORTH);
        golemKingdom.peldeRex$setWolfGuardRole(kingdomVillager.peldeRex$getWolfGuardRole());
        golemKingdom.peldeRex$setMerchantRole(kingdomVillager.peldeRex$getMerchantRole());
        // Barracks and invasion target positions are copied only when the source has them.
        kingdomVillager.peldeRex$getBarracksPos().ifPresent(golemKingdom::peldeRex$setBarracksPos);
        kingdomVillager.peldeRex$getInvasionTargetPos().ifPresent(golemKingdom::peldeRex$setInvasionTargetPos);

        // Must run after the guard role is copied, because peldeRex$isGuard reads that role.
        golem.clearGuardProfessionIfNeeded();
        // Releases the source's home, job site, potential job site and meeting point claims, then
        // refreshes the replacement's brain once all its data is final.
        VillagerConversionHelper.finish(level, villager, golem);
        level.addFreshEntity(golem);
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
        // Copies only the slots both containers have. Each stack is copied so the entities share
        // no ItemStack, and empty source slots also overwrite the target.
        int slots = Math.min(sourceInventory.getContainerSize(), targetInventory.getContainerSize());
        for (int slot = 0; slot < slots; slot++) {
            targetInventory.setItem(slot, sourceInventory.getItem(slot).copy());
        }
    }

    private static void copyEquipment(Villager source, Villager target) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = source.getItemBySlot(slot);
            // Empty source slots are skipped, leaving the target's own item in that slot.
            if (!stack.isEmpty()) {
                target.setItemSlot(slot, stack.copy());
            }
        }
    }

    /**
     * One roll picks the type. Below 0.5 it is this parent's biome type; at 0.75 or above it is
     * the other parent's type if that parent is a Villager; otherwise it is this parent's type. A
     * roll of 0.8 with a non-villager partner gives this parent's type.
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

    private boolean peldeRex$isGuard() {
        // True only if the entity carries kingdom data and its wolf guard role is not NONE.
        return this instanceof KingdomVillager kingdomVillager
                && kingdomVillager.peldeRex$getWolfGuardRole() != WolfGuardRole.NONE;
    }

}
