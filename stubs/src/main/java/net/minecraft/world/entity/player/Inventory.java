/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/** Slots 0-35 main (0-8 hotbar), 36-39 armor, 40 offhand. */
public class Inventory {
    /**
     * Slot numbers run through main, armor, then offhand, so slot 37 passes main's 36 to reach
     * armor index 1, and slots past 40 change nothing.
     */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.withSize(36, ItemStack.EMPTY); // items
    public final NonNullList<ItemStack> f_35975_ = NonNullList.withSize(4, ItemStack.EMPTY); // armor
    public final NonNullList<ItemStack> f_35976_ = NonNullList.withSize(1, ItemStack.EMPTY); // offhand

    public void m_6836_(int slot, ItemStack stack) {
        for (List<ItemStack> compartment : List.of(f_35974_, f_35975_, f_35976_)) {
            if (slot < compartment.size()) {
                compartment.set(slot, stack);
                return;
            }
            slot -= compartment.size();
        }
    }

    public void m_6211_() {
        for (List<ItemStack> compartment : List.of(f_35974_, f_35975_, f_35976_)) {
            compartment.replaceAll(stack -> ItemStack.EMPTY);
        }
    }
}
