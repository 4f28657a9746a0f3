// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory (not the real game).
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/** 36 main slots (0-8 the hotbar), 4 armour slots (feet to head) and the off hand. */
public class Inventory {
    public static final int SLOTS = 36;
    public final List<ItemStack> f_35974_ = Arrays.asList(filled(SLOTS));
    public final List<ItemStack> f_35975_ = Arrays.asList(filled(4));
    public final List<ItemStack> f_35976_ = Arrays.asList(filled(1));
    public int f_35977_;
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    private static ItemStack[] filled(int n) { ItemStack[] a = new ItemStack[n]; Arrays.fill(a, ItemStack.f_41583_); return a; }

    public ItemStack getSelected() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }

    public int getContainerSize() { return SLOTS + 4 + 1; }

    /** Slot index: 0-35 main, 36-39 armour, 40 off hand. */
    public ItemStack getItem(int slot) {
        if (slot < SLOTS) return f_35974_.get(slot);
        if (slot < SLOTS + 4) return f_35975_.get(slot - SLOTS);
        return slot == SLOTS + 4 ? f_35976_.get(0) : ItemStack.f_41583_;
    }

    public void setItem(int slot, ItemStack stack) {
        if (slot < SLOTS) f_35974_.set(slot, stack);
        else if (slot < SLOTS + 4) f_35975_.set(slot - SLOTS, stack);
        else if (slot == SLOTS + 4) f_35976_.set(0, stack);
    }

    /** Merges into matching stacks, then fills empty slots; the stack shrinks by what fitted. True when all of it fitted. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Merging scans main slots from 0 only, whereas vanilla first tries the selected hotbar
        // slot and then the off hand.
        for (int i = 0; i < SLOTS && !stack.m_41619_(); i++) {
            ItemStack s = f_35974_.get(i);
            if (!s.m_41619_() && ItemStack.isSameItemSameTags(s, stack) && s.getCount() < s.getMaxStackSize()) {
                int n = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                s.grow(n);
                stack.m_41774_(n);
            }
        }
        for (int i = 0; i < SLOTS && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                int n = Math.min(stack.getCount(), stack.getMaxStackSize());
                f_35974_.set(i, stack.split(n));
            }
        }
        return stack.m_41619_();
    }

    public void clearContent() { for (int i = 0; i < getContainerSize(); i++) setItem(i, ItemStack.f_41583_); }

    /** Drops every stack into the world as item entities. */
    public void dropAll() {
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack s = getItem(i);
            if (!s.m_41619_()) { player.drop(s, true); setItem(i, ItemStack.f_41583_); }
        }
    }

    public ListTag save(ListTag list) {
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack s = getItem(i);
            if (s.m_41619_()) continue;
            CompoundTag t = new CompoundTag();
            // Slots 0-40 are saved as an int here, while vanilla writes a byte, with armour at
            // 100-103 and the off hand at 150.
            t.m_128405_("Slot", i);
            s.m_41739_(t);
            list.add(t);
        }
        return list;
    }

    public void load(ListTag list) {
        clearContent();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            setItem(t.m_128451_("Slot"), ItemStack.m_41712_(t));
        }
    }
}
