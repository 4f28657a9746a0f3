// Stand-in for Minecraft's net.minecraft.world.item.TieredItem (not the real game).
package net.minecraft.world.item;

/** A tool made of a tier, which gives its durability. */
public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Properties p) { super(withUses(p, tier)); this.tier = tier; }

    private static Properties withUses(Properties p, Tier tier) { return p.maxDamage > 0 ? p : p.m_41503_(tier.getUses()); }

}
