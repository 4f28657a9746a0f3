// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.BuiltInLootTables (not the real game).
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

public class BuiltInLootTables {
    public static final ResourceLocation f_78712_ = new ResourceLocation("minecraft", "empty");
    public static final ResourceLocation EMPTY = f_78712_;
}
