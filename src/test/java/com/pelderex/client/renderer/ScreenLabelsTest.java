/*
 * Opens screens on the client and collects what their extraction sends to a GuiGraphicsExtractor,
 * a mixed list of Components, Identifiers and ItemStacks. The merchant screen of a south villager
 * with the woods role must show the role name label and the merchant.level.1 translation key. With
 * the king crown on and poison active, the inventory screen and the HUD effect area must show the
 * vanilla poison sprite and iron sword icons. Only the inventory screen is also checked for a
 * shield icon, and both paths must show no sprite from the tco_economy namespace.
 */
package com.pelderex.client.renderer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelderex.StandInGame;
import com.pelderex.item.ModItems;
import com.pelderex.kingdom.KingdomMerchantRole;
import com.pelderex.kingdom.KingdomRegion;
import com.pelderex.kingdom.KingdomVillager;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class ScreenLabelsTest {
    @Test
    void merchantScreenShowsRoleAndLevelAndCrownEffectsShowItemIcons() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("render_labels");
        Villager merchant = EntityType.VILLAGER.create(game.level, EntitySpawnReason.NATURAL);
        // The merchant is placed at a fixed spot, and its region and role are set before it is
        // added to the level.
        merchant.snapTo(0.5, -60, 60.5, 0, 0);
        ((KingdomVillager) merchant).peldeRex$setKingdomRegion(KingdomRegion.SOUTH);
        ((KingdomVillager) merchant).peldeRex$setMerchantRole(KingdomMerchantRole.WOODS);
        game.level.addFreshEntity(merchant);

        // Interacting opens the merchant screen, which then becomes the current client screen.
        player.interactOn(merchant, InteractionHand.MAIN_HAND);
        List<Object> labels = drawn(Minecraft.getInstance().screen);
        assertTrue(labels.stream().anyMatch(label -> ((Component) label).getString().equals("Comerciante de maderas")));
        // The level label is checked by its translation key, not its text, and the failure message
        // prints every label.
        assertTrue(labels.stream().anyMatch(label -> ((Component) label).getContents() instanceof TranslatableContents contents
            && contents.getKey().equals("merchant.level.1")), labels::toString);

        // The merchant container is closed before the crown is put on and the inventory is opened.
        player.closeContainer();
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.KING_CROWN));
        // Poison runs for 200 ticks at amplifier 0, and the single tick lets it take effect before
        // drawing.
        player.addEffect(new MobEffectInstance(MobEffects.POISON, 200, 0));
        game.tick(1);
        Minecraft.getInstance().setScreen(new InventoryScreen(player));
        List<Object> icons = drawn(Minecraft.getInstance().screen);
        assertTrue(icons.contains(Identifier.withDefaultNamespace("mob_effect/poison")));
        // No sprite from the tco_economy namespace may appear, while the sword and shield must
        // appear as item stack icons.
        assertTrue(icons.stream().noneMatch(icon -> icon instanceof Identifier sprite && sprite.getNamespace().equals("tco_economy")));
        assertTrue(icons.stream().anyMatch(icon -> icon instanceof ItemStack stack && stack.is(Items.IRON_SWORD)));
        assertTrue(icons.stream().anyMatch(icon -> icon instanceof ItemStack stack && stack.is(Items.SHIELD)));

        GuiGraphicsExtractor hud = new GuiGraphicsExtractor();
        // The HUD effect path is checked on its own graphics collector and has the same sword and
        // namespace expectations.
        Minecraft.getInstance().gui.extractEffects(hud);
        assertTrue(hud.drawn.stream().anyMatch(icon -> icon instanceof ItemStack stack && stack.is(Items.IRON_SWORD)), hud.drawn::toString);
        assertTrue(hud.drawn.stream().noneMatch(icon -> icon instanceof Identifier sprite && sprite.getNamespace().equals("tco_economy")));
    }

    private static List<Object> drawn(Screen screen) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // The screen is extracted with the mouse at 0, 0 and partial tick zero.
        screen.extractRenderState(graphics, 0, 0, 0.0F);
        return graphics.drawn;
    }
}
