// Stand-in for Minecraft's net.minecraft.world.level.StructureManager (not the real game).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** The structures placed in a level (by /place structure), as boxes. */
public class StructureManager {
    private final Level level;

    public StructureManager(Level level) { this.level = level; }

    public java.util.List<StructureStart> starts() { return level.world.structures; }

    /** Places the structure's box centred on pos (on the surface when the structure asks for it). */
    public StructureStart place(Structure s, BlockPos pos) {
        int y = s.projectToSurface() ? level.m_6924_(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ()) : pos.getY();
        int x0 = pos.getX() - s.sizeX() / 2, z0 = pos.getZ() - s.sizeZ() / 2;
        StructureStart start = new StructureStart(s, new BoundingBox(x0, y, z0, x0 + s.sizeX() - 1, y + s.sizeY() - 1, z0 + s.sizeZ() - 1));
        level.world.structures.add(start);
        return start;
    }

    public StructureStart getStructureWithPieceAt(BlockPos pos, TagKey<Structure> tag) {
        for (StructureStart st : level.world.structures)
            if (st.getStructure().is(tag) && st.getBoundingBox().isInside(pos)) return st;
        return StructureStart.INVALID_START;
    }

    public StructureStart getStructureAt(BlockPos pos, Structure s) {
        for (StructureStart st : level.world.structures)
            if (st.getStructure() == s && st.getBoundingBox().isInside(pos)) return st;
        return StructureStart.INVALID_START;
    }
}
