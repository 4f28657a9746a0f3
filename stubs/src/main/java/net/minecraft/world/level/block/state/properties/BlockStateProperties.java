// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockStateProperties (not the real game).
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final BooleanProperty f_61443_ = BooleanProperty.m_61465_("lit");
    public static final BooleanProperty WATERLOGGED = BooleanProperty.m_61465_("waterlogged");
    public static final BooleanProperty OPEN = BooleanProperty.m_61465_("open");
    public static final IntegerProperty CANDLES = IntegerProperty.m_61631_("candles", 1, 4);
    /**
     * Game order is north, east, south, west; filtering values() gives north, south, west, east.
     */
    public static final DirectionProperty HORIZONTAL_FACING =
            DirectionProperty.create("facing", d -> d != Direction.UP && d != Direction.DOWN);
    public static final EnumProperty<DoubleBlockHalf> DOUBLE_BLOCK_HALF = EnumProperty.create("half", DoubleBlockHalf.class);
}
