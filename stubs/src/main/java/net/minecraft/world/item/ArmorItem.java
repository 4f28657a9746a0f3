// Stand-in for Minecraft's net.minecraft.world.item.ArmorItem (not the real game).
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Armour of a material for one slot; using it puts it on when that slot is empty. */
public class ArmorItem extends Item {
    public enum Type {
        HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) { this.slot = slot; }

        public EquipmentSlot getSlot() { return slot; }
    }

    private final ArmorMaterial material;
    private final Type type;

    public ArmorItem(ArmorMaterial material, Type type, Properties p) {
        super(p.maxDamage > 0 ? p : p.m_41503_(material.m_266425_(type)));
        this.material = material;
        this.type = type;
    }

    public Type getType() { return type; }
    @Override public int getDefense() { return material.m_7366_(type); }

    /** Swaps the held piece with the worn one (server side only: client and server share the inventory). */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        ItemStack worn = player.m_6844_(type.getSlot());
        if (ItemStack.matches(held, worn)) return InteractionResultHolder.m_19100_(held);
        if (level.f_46443_) return InteractionResultHolder.m_19092_(held, true);
        ItemStack back = worn.copy();
        player.m_8061_(type.getSlot(), held.copy());
        held.setCount(0);
        return InteractionResultHolder.m_19092_(back.m_41619_() ? held : back, false);
    }
}
