/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.world.inventory;

/** The client and server players share one Inventory here, so there is nothing to send. */
public class InventoryMenu {
    public void m_150429_() {
    }

    public void m_38946_() {
    }
}
