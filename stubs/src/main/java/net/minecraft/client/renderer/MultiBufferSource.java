// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource (not the real game).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** One recording buffer per render type; endBatch hands back what was drawn, one line per type. */
    final class BufferSource implements MultiBufferSource {
        private final Map<RenderType, VertexConsumer> open = new LinkedHashMap<>();

        @Override public VertexConsumer m_6299_(RenderType type) {
            return open.computeIfAbsent(type, t -> new VertexConsumer(t.toString()));
        }

        public List<String> endBatch() {
            List<String> out = new ArrayList<>();
            for (VertexConsumer vc : open.values()) if (!vc.isEmpty()) out.add(vc.toString());
            open.clear();
            return out;
        }
    }
}
