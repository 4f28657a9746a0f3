// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.CubeDeformation (not the real game).
package net.minecraft.client.model.geom.builders;

/** How far a cube is grown on every side, in pixels. */
public class CubeDeformation {
    public static final CubeDeformation f_171458_ = new CubeDeformation(0f);
    final float grow;

    public CubeDeformation(float grow) { this.grow = grow; }

    public CubeDeformation extend(float more) { return new CubeDeformation(grow + more); }
}
