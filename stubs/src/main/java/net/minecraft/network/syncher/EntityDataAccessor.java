// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataAccessor (not the real game).
package net.minecraft.network.syncher;

/**
 * Equality here is identity, while the game's accessor compares ids.
 */
public final class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) { this.id = id; this.serializer = serializer; }

    public int getId() { return id; }
    @Override public String toString() { return "<entity data: " + id + ">"; }
}
