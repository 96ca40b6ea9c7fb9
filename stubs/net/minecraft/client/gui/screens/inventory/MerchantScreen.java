// Stand-in for Minecraft's MerchantScreen (the host is not available here): only the members this mod calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;

public class MerchantScreen extends AbstractContainerScreen<net.minecraft.world.inventory.MerchantMenu> {
    private static final int LABEL_COLOR = 0xFF404040;
    private static final Component TRADES_LABEL = Component.translatable("merchant.trades");

    public MerchantScreen(MerchantMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 276, 166);
        this.inventoryLabelX = 107;
    }

    /**
     * Only labels are drawn here, while Minecraft's merchant screen also lists the trade offers
     * with buttons.
     */
    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(this.font, this.title, 49 + this.imageWidth / 2 - this.font.width(this.title) / 2, 6, LABEL_COLOR, false);
        graphics.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, LABEL_COLOR, false);
        graphics.text(this.font, TRADES_LABEL, 5 - this.font.width(TRADES_LABEL) / 2 + 48, 6, LABEL_COLOR, false);
    }
}
