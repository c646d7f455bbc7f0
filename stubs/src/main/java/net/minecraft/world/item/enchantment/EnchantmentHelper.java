/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.world.item.enchantment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    /** Reads the stack's Enchantments list of {id, lvl} entries; 0 when the enchantment is absent. */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        CompoundTag tag = stack.getTag();
        if (stack.m_41619_() || tag == null) {
            return 0;
        }
        ListTag list = tag.m_128437_("Enchantments", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (enchantment.getId().toString().equals(entry.getString("id"))) {
                return entry.getShort("lvl");
            }
        }
        return 0;
    }
}
