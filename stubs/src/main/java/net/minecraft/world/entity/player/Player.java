/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public final InventoryMenu f_36095_ = new InventoryMenu(); // inventoryMenu
    private final Inventory inventory;
    private final Abilities abilities = new Abilities();

    protected Player(Level level, UUID uuid, Inventory inventory) {
        super(level, uuid);
        this.inventory = inventory;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public void m_6885_() {
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.isArmor()) {
            inventory.f_35975_.set(slot.getIndex(), stack);
        } else if (slot == EquipmentSlot.OFFHAND) {
            inventory.f_35976_.set(0, stack);
        } else {
            // Always hotbar slot 0 here, while the game uses the currently selected hotbar slot.
            inventory.f_35974_.set(0, stack);
        }
    }
}
