// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel (not the real game).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/** The client's view of the overworld: shares blocks, block entities, entities, time and weather with the server level. */
public class ClientLevel extends Level {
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
}
