// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources (not the real game).
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Builds the damage sources of each type (one instance per level). */
public class DamageSources {
    /**
     * Unlike Minecraft's, this takes no registry access and makes a new source on each call.
     */
    public DamageSources() {}

    public DamageSource m_269425_() { return new DamageSource(DamageTypes.f_268515_); }
    public DamageSource onFire() { return new DamageSource(DamageTypes.ON_FIRE); }
    public DamageSource genericKill() { return new DamageSource(DamageTypes.GENERIC_KILL); }
    public DamageSource lightningBolt() { return new DamageSource(DamageTypes.LIGHTNING_BOLT); }
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource m_269075_(Player player) { return new DamageSource(DamageTypes.PLAYER_ATTACK, player); }
    public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) { return new DamageSource(DamageTypes.EXPLOSION, direct, causing); }
}
