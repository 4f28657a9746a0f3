// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.DirectionProperty (not the real game).
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name, List<Direction> values) { super(name, Direction.class, values); }

    public static DirectionProperty create(String name, Predicate<Direction> filter) {
        return new DirectionProperty(name, java.util.Arrays.stream(Direction.values()).filter(filter).toList());
    }
}
