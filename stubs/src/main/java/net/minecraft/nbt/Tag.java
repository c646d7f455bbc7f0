/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.nbt;

public interface Tag {
    /** 1 byte, 2 short, 3 int, 8 string, 9 list, 10 compound. */
    static int typeOf(Object value) {
        if (value instanceof Tag tag) {
            return tag.getId();
        }
        return value instanceof Byte ? 1 : value instanceof Short ? 2 : value instanceof Integer ? 3 : value instanceof String ? 8 : 0;
    }

    int getId();

    Tag copy();
}
