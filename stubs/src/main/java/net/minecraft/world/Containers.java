// Stand-in for Minecraft's net.minecraft.world.Containers (not the real game).
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    /** dropItemStack: the stack falls out as item entities of at most its max stack size each. */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        ItemStack rest = stack.m_41777_();
        while (!rest.m_41619_()) {
            ItemEntity e = new ItemEntity(level, x, y, z, rest.m_41620_(Math.min(rest.m_41613_(), rest.m_41741_())));
            level.m_7967_(e);
        }
    }
}
