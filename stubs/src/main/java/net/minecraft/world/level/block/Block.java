// Stand-in for Minecraft's net.minecraft.world.level.block.Block (not the real game).
package net.minecraft.world.level.block;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1, UPDATE_CLIENTS = 2, UPDATE_INVISIBLE = 4, UPDATE_IMMEDIATE = 8,
            UPDATE_KNOWN_SHAPE = 16, UPDATE_SUPPRESS_DROPS = 32, UPDATE_MOVE_BY_PISTON = 64,
            UPDATE_ALL = 3, UPDATE_ALL_IMMEDIATE = 11;

    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;
    @Nullable private Item item;

    public Block(BlockBehaviour.Properties p) {
        super(p);
        StateDefinition.Builder<Block, BlockState> b = new StateDefinition.Builder<>(this);
        m_7926_(b);
        f_49792_ = b.create(BlockState::new);
        defaultState = f_49792_.m_61090_();
    }

    /** createBlockStateDefinition */
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) {}

    /** registerDefaultState */
    protected final void m_49959_(BlockState s) { defaultState = s; }

    public final BlockState m_49966_() { return defaultState; }
    public final BlockState defaultBlockState() { return m_49966_(); }
    public StateDefinition<Block, BlockState> m_49965_() { return f_49792_; }
    public StateDefinition<Block, BlockState> getStateDefinition() { return m_49965_(); }

    /** box: a shape in 1/16 block units. */
    public static VoxelShape m_49796_(double x0, double y0, double z0, double x1, double y1, double z1) {
        return Shapes.m_83048_(x0 / 16, y0 / 16, z0 / 16, x1 / 16, y1 / 16, z1 / 16);
    }
    public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1) { return m_49796_(x0, y0, z0, x1, y1, z1); }

    /** getStateForPlacement */
    @Nullable public BlockState m_5573_(BlockPlaceContext ctx) { return m_49966_(); }
    @Nullable public BlockState getStateForPlacement(BlockPlaceContext ctx) { return m_5573_(ctx); }

    /** setPlacedBy */
    public void m_6402_(Level level, BlockPos pos, BlockState s, @Nullable LivingEntity placer, ItemStack stack) {}

    /** playerWillDestroy: just before a player breaks the block. */
    public void playerWillDestroy(Level level, BlockPos pos, BlockState s, Player player) {}

    /** destroy: after the block was broken. */
    public void destroy(LevelAccessor level, BlockPos pos, BlockState s) {}

    /** playerDestroy: a broken block drops its own item (the stand-in's only block loot). */
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState s, @Nullable BlockEntity be, ItemStack tool) {
        // Drops exactly one of the block's own item at the block's centre, and only on the server
        // for a breakable block; Minecraft's version instead rolls the block's loot table and also
        // records the mined-block stat and adds food exhaustion to the player.
        Item item = m_5456_();
        if (level.f_46443_ || item == null || f_60439_.destroyTime() < 0) return;
        ItemStack stack = new ItemStack(item);
        if (!stack.m_41619_()) Containers.m_18992_(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
    }

    /** getSoundType */

    @Nullable public ResourceLocation getId() { return BuiltInRegistries.BLOCK.getKey(this); }

    /** asItem: the item registered under this block's id, unless a block item set it. */
    @Override public Item m_5456_() {
        // Finds the item registered under the same id as the block; Minecraft instead asks the
        // block-to-item map that block items fill, and gets air when no block item exists.
        if (item == null) {
            ResourceLocation id = getId();
            Item i = id == null ? null : BuiltInRegistries.ITEM.get(id);
            if (i == null) return BuiltInRegistries.ITEM.get(new ResourceLocation("minecraft", "air"));
            item = i;
        }
        return item;
    }
    public Item asItem() { return m_5456_(); }
    public void setItem(Item i) { item = i; }

    public String m_7705_() {
        ResourceLocation id = getId();
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
    public String getDescriptionId() { return m_7705_(); }

    @Override public String toString() { return "Block{" + getId() + "}"; }
}
