/*
 * Scales the strength of non-player mobs with world difficulty on the server. tick runs every
 * server tick but only does work once every 20. At each check it takes the lowest job global level
 * among online players and advances the shared DifficultySavedData toward it. When the level
 * rises, it announces the change and reapplies modifiers to every loaded entity; otherwise it
 * reapplies them every 100 ticks. The modifiers add max health and attack damage to enemies and to
 * kingdom villagers in guard roles, and bonusDamage exposes the current damage bonus.
 */
package com.pelderex.difficulty;

import com.pelderex.PeldeRexMod;
import com.pelderex.job.JobService;
import com.pelderex.kingdom.KingdomVillager;
import com.pelderex.kingdom.WolfGuardRole;

import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;

public final class DifficultyService {
    /**
     * Number of server ticks between difficulty checks; reapplying without an advance happens on
     * every fifth check, which is every 100 ticks.
     */
    private static final int TICK_INTERVAL = 20;
    /**
     * Example: 3 health increments add 6.0 max health.
     */
    private static final double HEALTH_PER_INCREMENT = 2.0D;
    /**
     * Example: 4 damage increments add 2.0 attack damage.
     */
    private static final double DAMAGE_PER_INCREMENT = 0.5D;
    private static final Identifier DIFFICULTY_HEALTH_ID = Identifier.fromNamespaceAndPath(
            "tco_economy",
            "difficulty_scaling_max_health"
    );
    private static final Identifier DIFFICULTY_DAMAGE_ID = Identifier.fromNamespaceAndPath(
            "tco_economy",
            "difficulty_scaling_attack_damage"
    );

    /**
     * Static counter shared across the whole server process; only tick advances it.
     */
    private static int tickCounter;

    private DifficultyService() {
    }

    public static void tick(MinecraftServer server) {
        // Example: counts 20, 40 and 60 only check for an advance; count 100 also reapplies
        // modifiers when no advance happened.
        if (++tickCounter % TICK_INTERVAL != 0) {
            return;
        }

        if (advanceIfAllActivePlayersPassed(server)) {
            applyToLoadedEntities(server);
        } else if (tickCounter % (TICK_INTERVAL * 5) == 0) {
            applyToLoadedEntities(server);
        }
    }

    /**
     * Client-side entities are ignored, and server entities get the current modifiers right away
     * instead of waiting for the next periodic pass.
     */
    public static void applyToEntity(Entity entity) {
        if (!(entity.level() instanceof ServerLevel serverLevel)) {
            return;
        }
        applyToEntity(entity, getData(serverLevel));
    }

    /**
     * Uses the same value as the attack-damage modifier, e.g. 4 increments give 2.0.
     */
    public static float bonusDamage(ServerLevel level) {
        return (float) (getData(level).damageIncrements() * DAMAGE_PER_INCREMENT);
    }

    private static boolean advanceIfAllActivePlayersPassed(MinecraftServer server) {
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        if (players.isEmpty()) {
            return false;
        }

        // Difficulty follows the lowest global level among online players
        int commonGlobalLevel = Integer.MAX_VALUE;
        // Example: players at global levels 7 and 4 give a common level of 4, so difficulty rises
        // only when the lowest player reaches a new level.
        for (ServerPlayer player : players) {
            commonGlobalLevel = Math.min(commonGlobalLevel, JobService.globalLevel(player));
        }
        if (commonGlobalLevel == Integer.MAX_VALUE) {
            return false;
        }

        DifficultySavedData data = getData(server.overworld());
        int oldLevel = data.difficultyLevel();
        // Seeding with the overworld game time makes the random health/damage split depend on the
        // tick at which the advance happens.
        if (!data.advanceTo(commonGlobalLevel, new Random(server.overworld().getGameTime()))) {
            return false;
        }

        // Marking the data dirty makes the new counts get written with the world save.
        data.setDirty();
        server.getPlayerList().broadcastSystemMessage(
                Component.translatable(
                        "message.tco_economy.difficulty_scaling.increased",
                        data.difficultyLevel(),
                        data.healthIncrements(),
                        data.damageIncrements()
                ).withStyle(ChatFormatting.DARK_RED),
                false
        );
        PeldeRexMod.LOGGER.info(
                "TCO Economy difficulty increased from {} to {}.",
                oldLevel,
                data.difficultyLevel()
        );
        return true;
    }

    private static void applyToLoadedEntities(MinecraftServer server) {
        // Data always comes from the overworld, so every dimension uses the same modifiers.
        DifficultySavedData data = getData(server.overworld());
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                applyToEntity(entity, data);
            }
        }
    }

    private static void applyToEntity(Entity entity, DifficultySavedData data) {
        // Players are never scaled, even if they would otherwise pass shouldScale.
        if (!(entity instanceof LivingEntity living) || entity instanceof ServerPlayer || !shouldScale(living)) {
            return;
        }

        // Health is applied with healing, so a scaled mob does not appear hurt after its maximum
        // rises; attack damage gets no such adjustment.
        applyModifier(
                living,
                Attributes.MAX_HEALTH,
                DIFFICULTY_HEALTH_ID,
                data.healthIncrements() * HEALTH_PER_INCREMENT,
                AttributeModifier.Operation.ADD_VALUE,
                true
        );
        applyModifier(
                living,
                Attributes.ATTACK_DAMAGE,
                DIFFICULTY_DAMAGE_ID,
                data.damageIncrements() * DAMAGE_PER_INCREMENT,
                AttributeModifier.Operation.ADD_VALUE,
                false
        );
    }

    private static boolean shouldScale(LivingEntity entity) {
        if (entity instanceof Enemy) {
            return true;
        }
        if (entity instanceof KingdomVillager kingdomVillager) {
            WolfGuardRole role = kingdomVillager.peldeRex$getWolfGuardRole();
            // Only kingdom villagers whose guard role is soldier, archer or king are scaled; other
            // kingdom villagers keep their base stats.
            return role.isSoldier() || role.isArcher() || role.isKing();
        }
        return false;
    }

    private static void applyModifier(
            LivingEntity entity,
            Holder<Attribute> attribute,
            Identifier id,
            double amount,
            AttributeModifier.Operation operation,
            boolean healAddedHealth
    ) {
        // An entity without this attribute is skipped for this attribute only; the other modifier
        // is still applied.
        AttributeInstance instance = entity.getAttribute(attribute);
        if (instance == null) {
            return;
        }

        AttributeModifier current = instance.getModifier(id);
        double oldAmount = current == null ? 0.0D : current.amount();
        // Returns early when the stored modifier already matches, so the periodic pass neither
        // re-adds the modifier nor heals the entity again.
        if (current != null && Double.compare(oldAmount, amount) == 0 && current.operation() == operation) {
            return;
        }

        // Removing and then adding replaces the old modifier under the same id; a zero amount just
        // leaves it removed. Transient modifiers are not saved with the entity, so the periodic
        // pass restores them after the entity loads.
        instance.removeModifier(id);
        if (amount > 0.0D) {
            instance.addTransientModifier(new AttributeModifier(id, amount, operation));
        }

        if (healAddedHealth && amount > oldAmount) {
            // Example: a health bonus that goes from 4.0 to 6.0 heals 2.0, capped at the new
            // maximum, which already includes the modifier added above; a drop in the bonus never
            // heals.
            entity.setHealth(Math.min(entity.getMaxHealth(), entity.getHealth() + (float) (amount - oldAmount)));
        }
    }

    private static DifficultySavedData getData(ServerLevel level) {
        // Whatever level is passed in, the data is looked up in the overworld's storage and is
        // created empty on first use.
        return level.getServer().overworld().getDataStorage().computeIfAbsent(DifficultySavedData.TYPE);
    }
}
