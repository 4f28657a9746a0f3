// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks (not the real game).
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.DataResources;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The vanilla blocks the stand-in world needs, registered into BuiltInRegistries.BLOCK. */
public class Blocks {
    private static final Map<ResourceLocation, Set<Block>> BUILTIN_TAGS = new HashMap<>();

    public static final Block f_50016_ = reg("air", new Block(Properties.m_284310_().m_60910_().m_280170_()) {
        @Override public VoxelShape m_5940_(BlockState s, BlockGetter w, BlockPos p, CollisionContext c) { return net.minecraft.world.phys.shapes.Shapes.m_83040_(); }
        @Override public RenderShape m_7514_(BlockState s) { return RenderShape.INVISIBLE; }
    });
    public static final Block AIR = f_50016_;
    public static final Block STONE = reg("stone", new Block(Properties.m_284310_().m_60913_(1.5f, 6f).m_60999_()));
    public static final Block GRASS_BLOCK = reg("grass_block", new Block(Properties.m_284310_().m_60978_(0.6f).m_60918_(SoundType.GRASS)));
    public static final Block DIRT = reg("dirt", new Block(Properties.m_284310_().m_60978_(0.5f).m_60918_(SoundType.GRAVEL)));
    public static final Block BEDROCK = reg("bedrock", new Block(Properties.m_284310_().m_60913_(-1f, 3600000f)));
    public static final Block COBBLESTONE = reg("cobblestone", new Block(Properties.m_284310_().m_60913_(2f, 6f).m_60999_()));
    public static final Block OAK_PLANKS = reg("oak_planks", new Block(Properties.m_284310_().m_60913_(2f, 3f).m_60918_(SoundType.WOOD)));
    public static final Block OAK_LOG = reg("oak_log", new Block(Properties.m_284310_().m_60978_(2f).m_60918_(SoundType.WOOD)), "logs");
    public static final Block OAK_LEAVES = reg("oak_leaves", new Block(Properties.m_284310_().m_60978_(0.2f).m_60955_().m_60918_(SoundType.GRASS)), "leaves");
    public static final Block GLASS = reg("glass", new Block(Properties.m_284310_().m_60978_(0.3f).m_60955_().m_60918_(SoundType.f_56744_)), "forge:glass");
    /**
     * One fixed thin post for every state, whereas Minecraft's glass pane grows arms toward
     * connecting neighbours.
     */
    public static final Block GLASS_PANE = reg("glass_pane", shaped(Properties.m_284310_().m_60978_(0.3f).m_60955_().m_60918_(SoundType.f_56744_),
            Block.m_49796_(7, 0, 7, 9, 16, 9)), "forge:glass_panes");
    /**
     * The 24-high post is used as the outline shape for every state; Minecraft's fence outline is
     * 16 high, keeps 24 for collision only, and adds arms toward connected neighbours.
     */
    public static final Block OAK_FENCE = reg("oak_fence", shaped(Properties.m_284310_().m_60913_(2f, 3f).m_60955_().m_60918_(SoundType.WOOD),
            Block.m_49796_(6, 0, 6, 10, 24, 10)), "fences", "wooden_fences");
    /**
     * Same height split as the fence: Minecraft's wall outline stays within one block and uses 24
     * only for collision, with sides that depend on neighbours.
     */
    public static final Block COBBLESTONE_WALL = reg("cobblestone_wall", shaped(Properties.m_284310_().m_60913_(2f, 6f).m_60955_(),
            Block.m_49796_(4, 0, 4, 12, 24, 12)), "walls");
    public static final Block OAK_DOOR = reg("oak_door", new DoorBlock(Properties.m_284310_().m_60978_(3f).m_60955_().m_60918_(SoundType.WOOD),
            true, sound("block.wooden_door.open"), sound("block.wooden_door.close")), "doors", "wooden_doors");
    public static final Block IRON_DOOR = reg("iron_door", new DoorBlock(Properties.m_284310_().m_60978_(5f).m_60955_().m_60999_(),
            false, sound("block.iron_door.open"), sound("block.iron_door.close")), "doors");
    /**
     * A plain block with a fixed bottom-slab shape, unlike Minecraft's trapdoor, which has facing,
     * half and open states and can be opened.
     */
    public static final Block OAK_TRAPDOOR = reg("oak_trapdoor", shaped(Properties.m_284310_().m_60978_(3f).m_60955_().m_60918_(SoundType.WOOD),
            Block.m_49796_(0, 0, 0, 16, 3, 16)), "trapdoors", "wooden_trapdoors");
    public static final Block OAK_FENCE_GATE = reg("oak_fence_gate", new FenceGateBlock(Properties.m_284310_().m_60913_(2f, 3f).m_60918_(SoundType.WOOD),
            sound("block.fence_gate.open"), sound("block.fence_gate.close")), "fence_gates");
    /**
     * A plain block here, with no block entity and no inventory, unlike Minecraft's chest.
     */
    public static final Block CHEST = reg("chest", shaped(Properties.m_284310_().m_60978_(2.5f).m_60955_().m_60918_(SoundType.WOOD),
            Block.m_49796_(1, 0, 1, 15, 14, 15)), "forge:chests", "forge:chests/wooden");
    public static final Block TORCH = reg("torch", shaped(Properties.m_284310_().m_60910_().m_60966_().m_60953_(s -> 14).m_60918_(SoundType.WOOD),
            Block.m_49796_(6, 0, 6, 10, 10, 10)));
    public static final Block GLOWSTONE = reg("glowstone", new Block(Properties.m_284310_().m_60978_(0.3f).m_60953_(s -> 15).m_60918_(SoundType.f_56744_)));
    public static final Block f_50083_ = reg("fire", shaped(Properties.m_284310_().m_60910_().m_60966_().m_280170_().m_60953_(s -> 15).m_60918_(SoundType.WOOL),
            Block.m_49796_(0, 0, 0, 16, 1, 16)), "fire");
    public static final Block CAMPFIRE = reg("campfire", new CampfireBlock(Properties.m_284310_().m_60978_(2f).m_60955_().m_60918_(SoundType.WOOD)
            .m_60953_(s -> s.m_61143_(CampfireBlock.LIT) ? 15 : 0)), "campfires");
    public static final Block CANDLE = reg("candle", new CandleBlock(Properties.m_284310_().m_60955_().m_60978_(0.1f).m_60953_(CandleBlock::lightOf)), "candles");
    public static final Block f_152524_ = reg("black_candle", new CandleBlock(Properties.m_284310_().m_60955_().m_60978_(0.1f).m_60953_(CandleBlock::lightOf)), "candles");
    public static final Block CANDLE_CAKE = reg("candle_cake", new CandleCakeBlock(Properties.m_284310_().m_60978_(0.5f)
            .m_60953_(s -> s.m_61143_(CandleCakeBlock.LIT) ? 3 : 0)), "candle_cakes");
    public static final Block OAK_WALL_SIGN = reg("oak_wall_sign", new WallSignBlock(Properties.m_284310_().m_60978_(1f).m_60918_(SoundType.WOOD)), "wall_signs");
    /**
     * Only a still source; Minecraft's liquid blocks carry a level state and their fluid flows.
     */
    public static final Block WATER = reg("water", new LiquidBlock(FluidState.WATER, Properties.m_284310_().m_60978_(100f)));
    public static final Block LAVA = reg("lava", new LiquidBlock(FluidState.LAVA, Properties.m_284310_().m_60978_(100f).m_60953_(s -> 15)));

    static { BlockEntityType.SIGN.hashCode(); }   // registers the sign block entity type once the blocks exist

    private static Block reg(String id, Block b, String... tags) {
        Registry.register(BuiltInRegistries.BLOCK, id, b);
        for (String t : tags) BUILTIN_TAGS.computeIfAbsent(new ResourceLocation(t), k -> new HashSet<>()).add(b);
        return b;
    }

    private static SoundEvent sound(String id) { return SoundEvent.m_262824_(new ResourceLocation("minecraft", id)); }

    private static Block shaped(Properties p, VoxelShape shape) {
        return new Block(p) {
            @Override public VoxelShape m_5940_(BlockState s, BlockGetter w, BlockPos pos, CollisionContext c) { return shape; }
        };
    }

    /** Tag membership: the built-in vanilla tags plus any data/<ns>/tags/blocks file on the classpath. */
    public static boolean isInTag(Block b, TagKey<Block> tag) {
        // Built-in memberships are the short hard-coded list above, so oak_log is the only member
        // of logs here; Minecraft takes every block tag from loaded data packs.
        Set<Block> s = BUILTIN_TAGS.get(tag.location());
        if (s != null && s.contains(b)) return true;
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(b);
        return id != null && DataResources.tag("blocks", tag.location()).contains(id);
    }
}
