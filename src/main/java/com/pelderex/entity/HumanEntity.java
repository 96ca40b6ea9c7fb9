/*
 * Defines a villager subtype for the EAST kingdom region and the path that turns plain villagers
 * into it. replaceIfNeeded builds a new instance where an EAST villager stands and copies over its
 * position, stats, trade data, items and kingdom data. It then strips any guard profession, adds
 * the new entity and discards the old one. Breeding gives children of this type, with a villager
 * type taken from the biome or a parent and with their kingdom data reset. Guard status, read
 * through the KingdomVillager view of the entity, both blocks player interaction and forces the
 * profession reset.
 */
package com.pelderex.entity;

import com.pelderex.kingdom.KingdomRegion;
import com.pelderex.kingdom.KingdomVillager;
import com.pelderex.kingdom.WolfGuardRole;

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
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.villager.VillagerType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class HumanEntity extends Villager {
    public HumanEntity(EntityType<? extends HumanEntity> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Any wolf guard role other than NONE makes the click count as handled without reaching
        // the villager trading logic.
        if (this.peldeRex$isGuard()) return InteractionResult.SUCCESS;
        return super.mobInteract(player, hand);
    }

    @Override
    public Villager getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        // create can return null, and then no offspring is produced.
        HumanEntity baby = ModEntities.HUMAN.create(level, EntitySpawnReason.BREEDING);
        if (baby == null) return null;
        baby.setVillagerData(peldeRex$childVillagerData(level, otherParent));
        baby.setBaby(true);
        KingdomVillager babyKingdom = (KingdomVillager) baby;
        babyKingdom.peldeRex$setKingdomRegion(peldeRex$childKingdom());
        // Children always start with no guard role, whatever role the parents hold.
        babyKingdom.peldeRex$setWolfGuardRole(WolfGuardRole.NONE);
        return baby;
    }

    public static boolean replaceIfNeeded(Villager villager, ServerLevel level) {
        // Entities already of this type, MinotaurEntity instances, removed entities and villagers
        // without KingdomVillager data are left alone.
        if (villager instanceof HumanEntity || villager instanceof MinotaurEntity || villager.isRemoved() || !(villager instanceof KingdomVillager oldData)) return false;
        KingdomRegion kingdom = oldData.peldeRex$getKingdomRegion();
        // Only villagers in the EAST region convert; every other region returns false before
        // anything is created.
        if (kingdom != KingdomRegion.EAST) return false;
        HumanEntity human = ModEntities.HUMAN.create(level, EntitySpawnReason.CONVERSION);
        if (human == null) return false;
        human.snapTo(villager.getX(), villager.getY(), villager.getZ(), villager.getYRot(), villager.getXRot());
        human.setDeltaMovement(villager.getDeltaMovement());
        human.setAge(villager.getAge());
        // Clamped because the new entity's max health may be lower; e.g. 20 health against a max
        // of 16 gives 16.
        human.setHealth(Math.min(villager.getHealth(), human.getMaxHealth()));
        human.setCustomName(villager.getCustomName());
        human.setCustomNameVisible(villager.isCustomNameVisible());
        human.setSilent(villager.isSilent());
        // Persistence is only switched on here, never copied as false, so the new entity otherwise
        // keeps its own default.
        if (villager.isPersistenceRequired()) human.setPersistenceRequired();
        if (villager.hasHome()) human.setHomeTo(villager.getHomePosition(), villager.getHomeRadius());
        human.setVillagerData(villager.getVillagerData());
        human.setVillagerXp(villager.getVillagerXp());
        human.overrideOffers(villager.getOffers());
        copyInventory(villager, human);
        copyEquipment(villager, human);
        KingdomVillager newData = (KingdomVillager) human;
        newData.peldeRex$setKingdomRegion(kingdom);
        newData.peldeRex$setWolfGuardRole(oldData.peldeRex$getWolfGuardRole());
        newData.peldeRex$setMerchantRole(oldData.peldeRex$getMerchantRole());
        oldData.peldeRex$getBarracksPos().ifPresent(newData::peldeRex$setBarracksPos);
        oldData.peldeRex$getInvasionTargetPos().ifPresent(newData::peldeRex$setInvasionTargetPos);
        // Runs after the villager data, XP and offers are copied, so a guard's copied profession
        // is wiped here rather than restored by those earlier setters.
        human.clearGuardProfessionIfNeeded();
        // VillagerConversionHelper.finish receives both entities while the old one is still
        // present; the new entity is then added before the old one is discarded.
        VillagerConversionHelper.finish(level, villager, human);
        level.addFreshEntity(human);
        villager.discard();
        return true;
    }

    public void clearGuardProfessionIfNeeded() {
        if (!this.peldeRex$isGuard()) return;
        // Resets to no profession at level 1 with zero XP and no offers, then releases and forgets
        // the job site so the entity no longer holds a workstation.
        this.setVillagerData(this.getVillagerData().withProfession(this.registryAccess(), VillagerProfession.NONE).withLevel(1));
        this.setVillagerXp(0);
        this.overrideOffers(new MerchantOffers());
        this.releasePoi(MemoryModuleType.JOB_SITE);
        this.getBrain().eraseMemory(MemoryModuleType.JOB_SITE);
        this.getBrain().eraseMemory(MemoryModuleType.POTENTIAL_JOB_SITE);
    }

    private static void copyInventory(Villager source, Villager target) {
        SimpleContainer sourceInventory = source.getInventory();
        SimpleContainer targetInventory = target.getInventory();
        // Only the first min(source, target) slots are copied, and each stack is copied so the two
        // entities never share an ItemStack instance.
        int count = Math.min(sourceInventory.getContainerSize(), targetInventory.getContainerSize());
        for (int i = 0; i < count; i++) targetInventory.setItem(i, sourceInventory.getItem(i).copy());
    }

    private static void copyEquipment(Villager source, Villager target) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = source.getItemBySlot(slot);
            // Empty source slots are skipped, so the target keeps whatever it already has in those
            // slots.
            if (!stack.isEmpty()) target.setItemSlot(slot, stack.copy());
        }
    }

    private VillagerData peldeRex$childVillagerData(ServerLevel level, AgeableMob otherParent) {
        // Half the time the biome decides the type, otherwise one of the parents does.
        double roll = this.random.nextDouble();
        Holder<VillagerType> type;
        // E.g. a roll of 0.3 uses the biome at this parent's position, and 0.8 with a Villager
        // partner uses the partner's type. A roll of 0.6, or 0.8 with a non-Villager partner,
        // falls back to this parent's type.
        if (roll < 0.5) {
            type = level.registryAccess().lookupOrThrow(Registries.VILLAGER_TYPE)
                    .getOrThrow(VillagerType.byBiome(level.getBiome(this.blockPosition())));
        } else if (roll >= 0.75 && otherParent instanceof Villager parent) {
            type = parent.getVillagerData().type();
        } else {
            type = this.getVillagerData().type();
        }
        // Profession and level come from the default data; only the type is inherited.
        return Villager.createDefaultVillagerData().withType(type);
    }

    /**
     * Both return paths yield EAST, so the child is EAST whatever region the parent holds.
     */
    private KingdomRegion peldeRex$childKingdom() {
        if (this instanceof KingdomVillager kingdom) {
            KingdomRegion region = kingdom.peldeRex$getKingdomRegion();
            if (region == KingdomRegion.EAST) return region;
        }
        return KingdomRegion.EAST;
    }

    /**
     * Any role other than NONE counts as a guard; an entity without KingdomVillager data is never
     * a guard.
     */
    private boolean peldeRex$isGuard() {
        return this instanceof KingdomVillager kingdom && kingdom.peldeRex$getWolfGuardRole() != WolfGuardRole.NONE;
    }

}
