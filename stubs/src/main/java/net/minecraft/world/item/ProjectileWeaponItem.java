// Stand-in for Minecraft's net.minecraft.world.item.ProjectileWeaponItem (not the real game).
package net.minecraft.world.item;

/** Bows and crossbows. */
public abstract class ProjectileWeaponItem extends Item {
    public ProjectileWeaponItem(Properties p) { super(p); }
}
