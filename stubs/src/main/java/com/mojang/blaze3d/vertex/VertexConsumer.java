// Stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexConsumer (not the real game).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/** Records what is drawn into one render type's buffer, one entry per drawn piece. */
public class VertexConsumer {
    private final String type;
    private final List<String> drawn = new ArrayList<>();
    private String lastState = "";

    public VertexConsumer(String type) { this.type = type; }

    /** Records a drawn piece; light and colour are written only when they change. */
    public void record(String what, int light, float r, float g, float b, float a) {
        String state = String.format("[light=%X colour=%.2f,%.2f,%.2f,%.2f] ", light, r, g, b, a);
        drawn.add((state.equals(lastState) ? "" : state) + what);
        lastState = state;
    }

    public boolean isEmpty() { return drawn.isEmpty(); }

    @Override public String toString() { return type + ": " + String.join(" ", drawn); }
}
