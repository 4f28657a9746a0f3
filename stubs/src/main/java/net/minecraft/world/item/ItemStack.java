// Stand-in for Minecraft's net.minecraft.world.item.ItemStack (not the real game).
package net.minecraft.world.item;

import java.util.Objects;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/** A count of one item with optional NBT (damage under "Damage", custom name under display.Name). */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);
    public static final ItemStack EMPTY = f_41583_;

    @Nullable private final Item item;
    private int count;
    @Nullable private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(@Nullable ItemLike item, int count) { this.item = item == null ? null : item.m_5456_(); this.count = count; }

    public boolean m_41619_() { return item == null || count <= 0 || isAir(); }
    public boolean isEmpty() { return m_41619_(); }
    private boolean isAir() { ResourceLocation id = BuiltInRegistries.ITEM.getKey(item); return id != null && id.m_135815_().equals("air") && id.m_135827_().equals("minecraft"); }

    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }
    public Item getItem() { return m_41720_(); }
    public boolean m_150930_(Item i) { return m_41720_() == i; }

    public int getCount() { return m_41619_() ? 0 : count; }
    public int m_41613_() { return getCount(); }
    public void setCount(int n) { count = n; }
    public void grow(int n) { count += n; }
    public void m_41774_(int n) { count -= n; }
    public int getMaxStackSize() { return m_41720_().getMaxStackSize(); }
    public int m_41741_() { return getMaxStackSize(); }

    /** Takes up to n off this stack into a new one. */
    public ItemStack split(int n) {
        int k = Math.min(n, getCount());
        ItemStack s = copyWithCount(k);
        m_41774_(k);
        return s;
    }

    public ItemStack copy() { return copyWithCount(count); }
    public ItemStack m_41777_() { return copy(); }
    public ItemStack m_255036_(int n) { return copyWithCount(n); }
    public ItemStack m_41620_(int n) { return split(n); }
    public ItemStack copyWithCount(int n) {
        if (m_41619_()) return f_41583_;
        ItemStack s = new ItemStack(item, n);
        if (tag != null) s.tag = tag.m_6426_();
        return s;
    }

    // --- tags ---
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }
    @Nullable public CompoundTag m_41783_() { return tag; }
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
    public void setTag(@Nullable CompoundTag t) { tag = t; }

    // --- damage ---
    public boolean isDamageableItem() { return !m_41619_() && m_41720_().getMaxDamage() > 0; }
    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }
    public int getDamageValue() { return tag == null ? 0 : tag.m_128451_("Damage"); }
    public void setDamageValue(int d) { m_41784_().m_128405_("Damage", Math.max(0, d)); }
    public int getMaxDamage() { return m_41720_().getMaxDamage(); }

    /** Wears the item by amount unless the owner is in creative; at full wear it breaks: onBroken runs and the stack empties. */
    public <T extends LivingEntity> void m_41622_(int amount, T owner, Consumer<T> onBroken) {
        if (owner.m_9236_().f_46443_ || !isDamageableItem()) return;
        if (owner instanceof Player p && p.m_150110_().f_35937_) return;
        // Every point of amount counts here, because this stub reads no enchantments, while in
        // Minecraft Unbreaking can skip some.
        int d = getDamageValue() + amount;
        setDamageValue(d);
        if (d >= getMaxDamage()) {
            onBroken.accept(owner);
            m_41774_(1);
            setDamageValue(0);
        }
    }

    // --- names ---
    public Component getHoverName() {
        CompoundTag d = tag == null ? null : tag.m_128469_("display");
        // The Name string becomes literal text here, while Minecraft parses it as a JSON text
        // component.
        if (d != null && d.m_128441_("Name")) return Component.m_237113_(d.m_128461_("Name"));
        return m_41720_().m_7626_(this);
    }

    // --- use ---
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return m_41720_().m_7203_(level, player, hand); }
    public InteractionResult useOn(UseOnContext ctx) { return m_41720_().m_6225_(ctx); }

    // --- comparing ---
    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && (a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag));
    }
    public static boolean matches(ItemStack a, ItemStack b) { return a.getCount() == b.getCount() && isSameItemSameTags(a, b); }

    // --- save / load ---
    public CompoundTag m_41739_(CompoundTag t) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(m_41720_());
        t.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        // Stored as an int, where Minecraft writes a byte, so counts above 127 survive here but
        // wrap there.
        t.m_128405_("Count", getCount());
        if (tag != null) t.m_128365_("tag", tag.m_6426_());
        return t;
    }

    public static ItemStack m_41712_(CompoundTag t) {
        Item item = BuiltInRegistries.ITEM.get(new ResourceLocation(t.m_128461_("id")));
        if (item == null) return f_41583_;
        // A missing Count gives 1 here, while Minecraft's byte read gives 0, an empty stack.
        ItemStack s = new ItemStack(item, t.m_128441_("Count") ? t.m_128451_("Count") : 1);
        if (t.m_128441_("tag")) s.tag = t.m_128469_("tag").m_6426_();
        return s.m_41619_() ? f_41583_ : s;
    }

    @Override public String toString() { return getCount() + " " + m_41720_(); }
}
