// Stand-in for Forge's net.minecraftforge.fml.loading.FMLEnvironment (not the real game).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** Set by the loader (ModLoader.load); the stand-in game runs an integrated client. */
    public static Dist dist = Dist.CLIENT;
}
