/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

/** An item, a count and a tag; damage and enchantments live in the tag, as in the game. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean m_41619_() {
        return item == null || item == Items.f_41852_ || count <= 0;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public boolean m_204117_(TagKey<Item> tagKey) {
        return tagKey.contains(m_41720_());
    }

    public int m_41776_() {
        return m_41720_().getMaxDamage();
    }

    public int m_41773_() {
        return tag == null ? 0 : tag.getInt("Damage");
    }

    public void m_41721_(int damage) {
        getOrCreateTag().putInt("Damage", Math.max(0, damage));
    }

    public CompoundTag getTag() {
        return tag;
    }

    private CompoundTag getOrCreateTag() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    public CompoundTag m_41737_(String key) {
        return tag != null && tag.m_128425_(key, 10) ? tag.getCompound(key) : null;
    }

    public void m_41700_(String key, Tag value) {
        getOrCreateTag().m_128365_(key, value);
    }

    public void m_41663_(Enchantment enchantment, int level) {
        ListTag list = getOrCreateTag().m_128437_("Enchantments", 10);
        CompoundTag entry = new CompoundTag();
        entry.putString("id", enchantment.getId().toString());
        entry.putShort("lvl", (short) level);
        list.add(entry);
        tag.m_128365_("Enchantments", list);
    }

    /** Writes id, Count and tag into the given compound and returns it. */
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        out.putString("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) count);
        if (tag != null) {
            out.m_128365_("tag", tag.copy());
        }
        return out;
    }

    public static ItemStack m_41712_(CompoundTag in) {
        ResourceLocation id = ResourceLocation.m_135820_(in.getString("id"));
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null) {
            return EMPTY;
        }
        ItemStack stack = new ItemStack(item, in.getByte("Count"));
        if (in.m_128425_("tag", 10)) {
            stack.tag = in.getCompound("tag").copy();
        }
        return stack;
    }

    /** The id's path in title case, e.g. "Iron Pickaxe". */
    public Component m_41786_() {
        // The game's hover name is the custom display name from the tag when one is set, else the
        // item's translated name; this stub reads neither and always builds a literal from the
        // registry path.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        StringBuilder name = new StringBuilder();
        for (String word : (id == null ? "air" : id.m_135815_()).split("_")) {
            name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return Component.m_237113_(name.toString());
    }

    public boolean m_41614_() {
        return m_41720_().getFoodProperties() != null;
    }

    public FoodProperties getFoodProperties(LivingEntity entity) {
        return m_41720_().getFoodProperties();
    }

    public boolean makesPiglinsNeutral(LivingEntity wearer) {
        return m_41720_() instanceof ArmorItem armor && armor.m_40401_() == ArmorMaterials.GOLD;
    }
}
