// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel (not the real game).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/** The client's view of the overworld: shares blocks, block entities, entities, time and weather with the server level;
 *  keeps its own client-side twins of the non-player entities for rendering. */
public class ClientLevel extends Level {
    private final Map<Integer, Entity> twins = new LinkedHashMap<>();

    public ClientLevel(ServerLevel overworld) {
        super(overworld.m_46472_(), true, overworld);
    }

    /** Block entities whose block centre lies within range of the point. */
    public List<BlockEntity> blockEntitiesNear(Vec3 c, double range) {
        List<BlockEntity> out = new ArrayList<>();
        for (BlockEntity be : blockEntities()) {
            var p = be.m_58899_();
            double dx = p.m_123341_() + 0.5 - c.f_82479_, dy = p.m_123342_() + 0.5 - c.f_82480_, dz = p.m_123343_() + 0.5 - c.f_82481_;
            if (dx * dx + dy * dy + dz * dz <= range * range) out.add(be);
        }
        return out;
    }

    /** As the entity packets would: each non-player server entity gets a twin made by its type in this level, which
     *  takes the server entity's state; twins of gone entities are dropped. */
    public void syncTwins() {
        Set<Integer> live = new HashSet<>();
        for (Entity s : getAllEntities()) {
            if (s instanceof Player || s.m_213877_()) continue;
            Entity t = twins.computeIfAbsent(s.m_19879_(), id -> s.m_6095_().m_20615_(this));
            if (t != null) { t.syncFrom(s); live.add(s.m_19879_()); }
        }
        twins.keySet().retainAll(live);
    }

    /** One client tick of the entities: the twins catch up with the server, then each ticks client-side. */
    public void tickTwins() {
        syncTwins();
        for (Entity t : new ArrayList<>(twins.values())) if (!t.m_213877_()) t.m_8119_();
    }

    public Collection<Entity> twins() { return twins.values(); }
}
