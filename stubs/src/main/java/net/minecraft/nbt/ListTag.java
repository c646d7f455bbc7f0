/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> elements = new ArrayList<>();

    @Override
    public Tag get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public Tag set(int index, Tag tag) {
        return elements.set(index, tag);
    }

    /**
     * Accepts a tag of any type here, while the game's list throws when the tag's type differs
     * from its element type.
     */
    @Override
    public void add(int index, Tag tag) {
        elements.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        return elements.remove(index);
    }

    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < size() && get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    @Override
    public int getId() {
        return 9;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        elements.forEach(tag -> copy.add(tag.copy()));
        return copy;
    }
}
