// Stand-in for Minecraft's net.minecraft.world.phys.shapes.CollisionContext (not the real game).
package net.minecraft.world.phys.shapes;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

/** Who a shape is asked for: an entity or nobody. */
public interface CollisionContext {
    @Nullable Entity getEntity();

    static CollisionContext m_82749_() { return () -> null; }
    static CollisionContext empty() { return m_82749_(); }
    static CollisionContext m_82750_(Entity e) { return () -> e; }
    static CollisionContext of(Entity e) { return m_82750_(e); }
}
