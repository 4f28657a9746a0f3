// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource (not the real game).
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** A damage of one type, with the entity that dealt it directly and the one behind it. */
public class DamageSource {
    private final ResourceKey<DamageType> type;
    @Nullable private final Entity direct, causing;

    public DamageSource(ResourceKey<DamageType> type, @Nullable Entity direct, @Nullable Entity causing) {
        this.type = type; this.direct = direct; this.causing = causing;
    }
    public DamageSource(ResourceKey<DamageType> type, @Nullable Entity entity) { this(type, entity, entity); }
    public DamageSource(ResourceKey<DamageType> type) { this(type, null, null); }

    @Nullable public Entity m_7639_() { return causing; }
    public boolean m_276093_(ResourceKey<DamageType> key) { return type.equals(key); }

    /** Tag membership for the tags the stand-in knows: bypasses invulnerability (void, kill). */
    public boolean m_269533_(TagKey<DamageType> tag) {
        if (tag.equals(DamageTypeTags.f_268738_)) return isOneOf(DamageTypes.GENERIC_KILL);
        return false;
    }

    public boolean bypassesArmor() {
        return isOneOf(DamageTypes.GENERIC_KILL, DamageTypes.f_268515_, DamageTypes.ON_FIRE);
    }

    public boolean isFire() { return isOneOf(DamageTypes.ON_FIRE); }

    private boolean isOneOf(ResourceKey<?>... keys) {
        for (ResourceKey<?> k : keys) if (type.equals(k)) return true;
        return false;
    }

    private static final java.util.Map<String, String> DEATH = java.util.Map.of(
            "magic", "%s was killed by magic", "mob_attack", "%s was slain by %s", "player_attack", "%s was slain by %s",
            "lightning_bolt", "%s was struck by lightning",
            "on_fire", "%s burned to death", "explosion", "%s blew up", "generic_kill", "%s was killed");

    /** The chat line for a death, e.g. "Dev was slain by Killer". */
    public Component getLocalizedDeathMessage(LivingEntity victim) {
        String f = DEATH.getOrDefault(type.m_135782_().m_135815_(), "%s died");
        String who = causing == null ? "something" : causing.getDisplayName().getString();
        return Component.m_237113_(String.format(f, victim.getDisplayName().getString(), who));
    }

    @Override public String toString() { return "DamageSource (" + type.m_135782_().m_135815_() + ")"; }
}
