// Stand-in for Minecraft's net.minecraft.world.item.TridentItem (not the real game).
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties p) { super(p); }

    @Override public float getAttackDamageBonus() { return 8.0F; }
}
