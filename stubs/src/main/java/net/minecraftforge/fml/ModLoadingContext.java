// Stand-in for Forge's net.minecraftforge.fml.ModLoadingContext (not the real game).
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    /**
     * Configs get this ID, "minecraft" unless it is changed; Forge instead takes the ID of the mod
     * being loaded on the current thread.
     */
    String modId = "minecraft";
    final List<ModConfig> configs = new ArrayList<>();

    public static ModLoadingContext get() { return INSTANCE; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, modId, fileName));
    }

    /** The configs registered so far (the loader loads them). */
    public List<ModConfig> getConfigs() { return configs; }
}
