// Stand-in for Forge's net.minecraftforge.client.event.ViewportEvent (not the real game).
package net.minecraftforge.client.event;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/**
 * Carries only camera and partial tick; Forge's viewport events also hand over the game renderer.
 */
public abstract class ViewportEvent extends Event {
    private final Camera camera;
    private final double partialTick;

    protected ViewportEvent(Camera camera, double partialTick) { this.camera = camera; this.partialTick = partialTick; }

    public Camera getCamera() { return camera; }
    public double getPartialTick() { return partialTick; }

    /** Fog distances; changes apply only when the event is cancelled. */
    @Cancelable
    public static class RenderFog extends ViewportEvent {
        /**
         * No fog shape is kept here; Forge's RenderFog also lets a handler read and set it.
         */
        private final FogRenderer.FogMode mode;
        private float near, far;

        public RenderFog(FogRenderer.FogMode mode, Camera camera, float partialTick, float near, float far) {
            super(camera, partialTick);
            this.mode = mode; this.near = near; this.far = far;
        }

        public FogRenderer.FogMode getMode() { return mode; }
        public float getFarPlaneDistance() { return far; }
        public float getNearPlaneDistance() { return near; }
        public void setFarPlaneDistance(float f) { far = f; }
        public void setNearPlaneDistance(float n) { near = n; }
    }

    public static class ComputeFogColor extends ViewportEvent {
        private float red, green, blue;

        public ComputeFogColor(Camera camera, float partialTick, float red, float green, float blue) {
            super(camera, partialTick);
            this.red = red; this.green = green; this.blue = blue;
        }

        public float getRed() { return red; }
        public float getGreen() { return green; }
        public float getBlue() { return blue; }
        public void setRed(float v) { red = v; }
        public void setGreen(float v) { green = v; }
        public void setBlue(float v) { blue = v; }
    }

    public static class ComputeCameraAngles extends ViewportEvent {
        private float yaw, pitch, roll;

        public ComputeCameraAngles(Camera camera, double partialTick, float yaw, float pitch, float roll) {
            super(camera, partialTick);
            this.yaw = yaw; this.pitch = pitch; this.roll = roll;
        }

        public float getYaw() { return yaw; }
        public float getPitch() { return pitch; }
        public float getRoll() { return roll; }
        public void setYaw(float v) { yaw = v; }
        public void setPitch(float v) { pitch = v; }
        public void setRoll(float v) { roll = v; }
    }
}
