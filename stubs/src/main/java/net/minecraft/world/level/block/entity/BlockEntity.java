// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity (not the real game).
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    @Nullable protected Level f_58857_;
    protected final BlockPos f_58858_;
    private BlockState blockState;
    protected boolean remove;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    public BlockEntityType<?> m_58903_() { return type; }
    public BlockEntityType<?> getType() { return m_58903_(); }
    @Nullable public Level m_58904_() { return f_58857_; }
    @Nullable public Level getLevel() { return m_58904_(); }
    public void m_142339_(Level level) { f_58857_ = level; }
    public void setLevel(Level level) { m_142339_(level); }
    public BlockPos m_58899_() { return f_58858_; }
    public BlockPos getBlockPos() { return m_58899_(); }
    public BlockState m_58900_() { return blockState; }
    public BlockState getBlockState() { return m_58900_(); }
    public void m_155250_(BlockState s) { blockState = s; }
    public boolean m_58901_() { return remove; }
    public void m_7651_() { remove = true; }

    /** setChanged: the level will save this block entity. */
    public void m_6596_() { if (f_58857_ != null) f_58857_.markChanged(f_58858_); }
    /**
     * Only marks the position changed in the level; the game's setChanged also updates the
     * comparator outputs of neighbours when the state is not air.
     */
    public void setChanged() { m_6596_(); }

    /** saveAdditional */
    protected void m_183515_(CompoundTag tag) {}
    /** load */
    public void m_142466_(CompoundTag tag) {}
    public void load(CompoundTag tag) { m_142466_(tag); }

    /** getUpdateTag: what a client receives; nothing by default. */
    public CompoundTag m_5995_() { return new CompoundTag(); }
    /** getUpdatePacket */
    @Nullable public Packet<ClientGamePacketListener> m_58483_() { return null; }

    /** saveWithoutMetadata: the entity's own data only. */
    public CompoundTag saveWithoutMetadata() { CompoundTag t = new CompoundTag(); m_183515_(t); return t; }

    /** saveWithFullMetadata: id, position and the entity's own data. */
    public CompoundTag saveWithFullMetadata() {
        CompoundTag t = new CompoundTag();
        m_183515_(t);
        ResourceLocation id = BlockEntityType.m_58954_(type);
        // An unregistered type writes the text "null" as the id here, while the game throws
        // instead.
        t.m_128359_("id", String.valueOf(id));
        t.m_128405_("x", f_58858_.getX());
        t.m_128405_("y", f_58858_.getY());
        t.m_128405_("z", f_58858_.getZ());
        return t;
    }

    /** loadStatic: rebuilds a block entity of the tag's type at pos. */
    @Nullable public static BlockEntity loadStatic(BlockPos pos, BlockState state, CompoundTag tag) {
        BlockEntityType<?> t = BuiltInRegistries.BLOCK_ENTITY_TYPE.get(new ResourceLocation(tag.m_128461_("id")));
        if (t == null) return null;
        // Exceptions from the factory or from load propagate to the caller, while the game logs
        // them and returns null.
        BlockEntity be = t.m_155264_(pos, state);
        if (be != null) be.m_142466_(tag);
        return be;
    }
}
