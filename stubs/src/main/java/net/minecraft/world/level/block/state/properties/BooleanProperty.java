// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BooleanProperty (not the real game).
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class BooleanProperty extends Property<Boolean> {
    private static final List<Boolean> VALUES = List.of(true, false);

    protected BooleanProperty(String name) { super(name, Boolean.class); }

    public static BooleanProperty m_61465_(String name) { return new BooleanProperty(name); }
    public static BooleanProperty create(String name) { return m_61465_(name); }

    @Override public List<Boolean> getPossibleValues() { return VALUES; }
}
