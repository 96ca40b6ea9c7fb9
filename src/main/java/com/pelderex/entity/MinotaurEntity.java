/*
 * Turns villagers of the EAST region into minotaurs, a Villager subclass with ravager sounds that
 * keeps normal villager interaction unless it holds a wolf guard role. replaceIfNeeded drives
 * conversion: it builds a fresh minotaur, copies the villager's placement, health, trades, items
 * and kingdom data onto it, strips a guard's profession, then spawns it and discards the original.
 * Bred children come from getBreedOffspring, which marks them as EAST with no guard role and picks
 * their type with peldeRex$childVillagerData. Both interaction and conversion depend on the wolf
 * guard role read through the KingdomVillager interface.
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

public class MinotaurEntity extends Villager {
    public MinotaurEntity(EntityType<? extends MinotaurEntity> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        // A volume of 0.18 and a pitch of 0.75 make the ravager footstep quieter and deeper than
        // it would otherwise be.
        this.playSound(SoundEvents.RAVAGER_STEP, 0.18F, 0.75F);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.RAVAGER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.RAVAGER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.RAVAGER_DEATH;
    }

    @Override
    protected float getSoundVolume() {
        // Scales the ambient, hurt and death sounds to 0.65 of full volume; the step sound passes
        // its own volume instead.
        return 0.65F;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Guards return SUCCESS without reaching the Villager handling, so a player cannot open
        // trades with them this way.
        if (peldeRex$isGuard()) {
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public Villager getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        MinotaurEntity child = ModEntities.MINOTAUR.create(level, EntitySpawnReason.BREEDING);
        // If the type yields no entity, null is returned and no child is produced.
        if (child == null) {
            return null;
        }
        child.setVillagerData(peldeRex$childVillagerData(level, otherParent));
        child.setBaby(true);
        // Children always belong to EAST and never inherit a guard role, whatever the parents
        // hold.
        KingdomVillager childData = (KingdomVillager) child;
        childData.peldeRex$setKingdomRegion(KingdomRegion.EAST);
        childData.peldeRex$setWolfGuardRole(WolfGuardRole.NONE);
        return child;
    }

    /**
     * Returns true only when the villager was replaced. It must not already be a minotaur, must
     * not be removed, must implement KingdomVillager and must be in EAST; a failed create also
     * gives false and leaves the villager untouched.
     */
    public static boolean replaceIfNeeded(Villager villager, ServerLevel level) {
        if (!(villager instanceof MinotaurEntity) && !villager.isRemoved()
                && villager instanceof KingdomVillager kingdomVillager) {
            if (kingdomVillager.peldeRex$getKingdomRegion() != KingdomRegion.EAST) {
                return false;
            }
            MinotaurEntity minotaur = ModEntities.MINOTAUR.create(level, EntitySpawnReason.CONVERSION);
            if (minotaur == null) {
                return false;
            }
            // Position, rotation and motion are copied so the replacement appears where the
            // villager stood, moving the same way.
            minotaur.snapTo(villager.getX(), villager.getY(), villager.getZ(), villager.getYRot(), villager.getXRot());
            minotaur.setDeltaMovement(villager.getDeltaMovement());
            // Copying age keeps a baby a baby and carries over its growth or breeding cooldown.
            minotaur.setAge(villager.getAge());
            // Health is clamped to the minotaur's maximum: a villager at 30 against a maximum of
            // 20 arrives with 20, while one at 12 keeps 12.
            minotaur.setHealth(Math.min(villager.getHealth(), minotaur.getMaxHealth()));
            minotaur.setCustomName(villager.getCustomName());
            minotaur.setCustomNameVisible(villager.isCustomNameVisible());
            minotaur.setSilent(villager.isSilent());
            // Persistence is only ever switched on, and only when the source had it.
            if (villager.isPersistenceRequired()) {
                minotaur.setPersistenceRequired();
            }
            if (villager.hasHome()) {
                minotaur.setHomeTo(villager.getHomePosition(), villager.getHomeRadius());
            }
            minotaur.setVillagerData(villager.getVillagerData());
            minotaur.setVillagerXp(villager.getVillagerXp());
            minotaur.overrideOffers(villager.getOffers());
            copyInventory(villager, minotaur);
            copyEquipment(villager, minotaur);
            KingdomVillager minotaurData = (KingdomVillager) minotaur;
            minotaurData.peldeRex$setKingdomRegion(KingdomRegion.EAST);
            minotaurData.peldeRex$setWolfGuardRole(kingdomVillager.peldeRex$getWolfGuardRole());
            minotaurData.peldeRex$setMerchantRole(kingdomVillager.peldeRex$getMerchantRole());
            // Barracks and invasion target are optional and copied only when present.
            kingdomVillager.peldeRex$getBarracksPos().ifPresent(minotaurData::peldeRex$setBarracksPos);
            kingdomVillager.peldeRex$getInvasionTargetPos().ifPresent(minotaurData::peldeRex$setInvasionTargetPos);
            // Runs after the guard role is copied, because the guard check reads it; a converted
            // guard loses the profession, level, XP and trades copied above.
            minotaur.clearGuardProfessionIfNeeded();
            // The helper runs while both entities still exist, before the minotaur enters the
            // level and the villager is discarded, so the source stays readable throughout.
            VillagerConversionHelper.finish(level, villager, minotaur);
            level.addFreshEntity(minotaur);
            villager.discard();
            return true;
        }
        return false;
    }

    /**
     * Does nothing for non-guards; a guard becomes an unemployed level-1 villager with no XP or
     * offers and gives up its job site.
     */
    public void clearGuardProfessionIfNeeded() {
        if (!peldeRex$isGuard()) {
            return;
        }
        setVillagerData(getVillagerData().withProfession(registryAccess(), VillagerProfession.NONE)
                .withLevel(1));
        setVillagerXp(0);
        overrideOffers(new MerchantOffers());
        // releasePoi finds the workstation through the JOB_SITE memory, so it must run before that
        // memory is erased; clearing POTENTIAL_JOB_SITE as well drops any workstation it was about
        // to take.
        releasePoi(MemoryModuleType.JOB_SITE);
        getBrain().eraseMemory(MemoryModuleType.JOB_SITE);
        getBrain().eraseMemory(MemoryModuleType.POTENTIAL_JOB_SITE);
    }

    private static void copyInventory(Villager source, Villager target) {
        SimpleContainer sourceInventory = source.getInventory();
        SimpleContainer targetInventory = target.getInventory();
        // Copies only the slots both inventories have; with sizes 8 and 8 all eight are copied,
        // and empty slots are copied too, overwriting each covered target slot.
        int size = Math.min(sourceInventory.getContainerSize(), targetInventory.getContainerSize());
        for (int slot = 0; slot < size; slot++) {
            // Copying each stack keeps the two entities from sharing ItemStack instances.
            targetInventory.setItem(slot, sourceInventory.getItem(slot).copy());
        }
    }

    private static void copyEquipment(Villager source, Villager target) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = source.getItemBySlot(slot);
            // Empty source slots are skipped, so the target keeps whatever it already holds there.
            if (!stack.isEmpty()) {
                target.setItemSlot(slot, stack.copy());
            }
        }
    }

    // Half the time the local biome's type, otherwise one of the parents' types.
    private VillagerData peldeRex$childVillagerData(ServerLevel level, AgeableMob otherParent) {
        // roll lies in [0, 1): below 0.5 picks the biome type, 0.5 up to 0.75 this parent's type,
        // and 0.75 or more the other parent's. A roll of 0.8 with a partner that is not a Villager
        // falls back to this parent, whose type then covers the whole upper half.
        double roll = random.nextDouble();
        Holder<VillagerType> type;
        if (roll < 0.5) {
            type = level.registryAccess()
                    .lookupOrThrow(Registries.VILLAGER_TYPE)
                    .getOrThrow(VillagerType.byBiome(level.getBiome(blockPosition())));
        } else if (roll < 0.75 || !(otherParent instanceof Villager otherVillager)) {
            type = getVillagerData().type();
        } else {
            type = otherVillager.getVillagerData().type();
        }
        // Starting from the default data means the child carries only the chosen type, not either
        // parent's profession or level.
        return Villager.createDefaultVillagerData().withType(type);
    }

    /**
     * False when this entity does not implement KingdomVillager; any role other than NONE counts
     * as a guard.
     */
    private boolean peldeRex$isGuard() {
        return this instanceof KingdomVillager kingdomVillager
                && kingdomVillager.peldeRex$getWolfGuardRole() != WolfGuardRole.NONE;
    }
}
