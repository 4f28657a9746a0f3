// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.StructureStart (not the real game).
package net.minecraft.world.level.levelgen.structure;

import javax.annotation.Nullable;

/** One placed structure: which one and the box its piece covers. */
public class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, null);

    @Nullable private final Structure structure;
    @Nullable private final BoundingBox box;

    public StructureStart(@Nullable Structure structure, @Nullable BoundingBox box) { this.structure = structure; this.box = box; }

    public boolean isValid() { return structure != null; }
    @Nullable public Structure getStructure() { return structure; }
    @Nullable public BoundingBox getBoundingBox() { return box; }
}
