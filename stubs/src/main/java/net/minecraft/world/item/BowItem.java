// Stand-in for Minecraft's net.minecraft.world.item.BowItem (not the real game).
package net.minecraft.world.item;

public class BowItem extends ProjectileWeaponItem {
    public BowItem(Properties p) { super(p); }
}
