// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attributes (not the real game).
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Registers only six of Minecraft's attributes, with the game's ids, defaults and ranges.
 */
public final class Attributes {
    private Attributes() {}
    public static final Attribute f_22276_ = reg("generic.max_health", 20, 1, 1024);
    public static final Attribute f_22277_ = reg("generic.follow_range", 32, 0, 2048);
    public static final Attribute f_22278_ = reg("generic.knockback_resistance", 0, 0, 1);
    public static final Attribute f_22279_ = reg("generic.movement_speed", 0.7, 0, 1024);
    public static final Attribute f_22281_ = reg("generic.attack_damage", 2, 0, 2048);
    public static final Attribute ARMOR = reg("generic.armor", 0, 0, 30);

    private static Attribute reg(String id, double def, double min, double max) {
        return Registry.register(BuiltInRegistries.ATTRIBUTE, id, new Attribute("attribute.name." + id, def, min, max));
    }
}
