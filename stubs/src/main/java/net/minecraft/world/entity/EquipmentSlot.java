/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.world.entity;

/** The armor slots' index is their place in Inventory.armor (0 feet to 3 head). */
public enum EquipmentSlot {
    MAINHAND(false, 0),
    OFFHAND(false, 0),
    FEET(true, 0),
    LEGS(true, 1),
    CHEST(true, 2),
    HEAD(true, 3);

    private final boolean armor;
    private final int index;

    EquipmentSlot(boolean armor, int index) {
        this.armor = armor;
        this.index = index;
    }

    public boolean isArmor() {
        return armor;
    }

    public int getIndex() {
        return index;
    }
}
