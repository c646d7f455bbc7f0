/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.world.item;

public class CompassItem extends Item {
    public CompassItem(Properties properties) {
        super(properties);
    }
}
