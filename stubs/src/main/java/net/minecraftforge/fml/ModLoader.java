// Stand-in for Forge's mod loader (net.minecraftforge.fml.ModLoader) (not the real game).
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.DeferredRegister;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads one mod as Forge would: builds its @Mod class, registers its @Mod.EventBusSubscriber classes, runs the
 * DeferredRegisters (blocks, items, rest), hooks the global loot modifiers into LootTable, fires
 * EntityAttributeCreationEvent, loads the COMMON config (gameDir/config/<modid>-common.toml), then fires
 * FMLCommonSetupEvent and (client) FMLClientSetupEvent. Call after Bootstrap has filled the vanilla registries.
 */
public final class ModLoader {
    private static final Logger LOG = LoggerFactory.getLogger("ModLoader");
    private static String modId;
    private static Object modInstance;

    private ModLoader() {}

    /** Loads the mod whose classes live under modPackage, with configs under the working directory. */
    public static Object load(String modPackage, Dist dist) { return load(modPackage, dist, Paths.get(".")); }

    public static Object load(String modPackage, Dist dist, Path gameDir) {
        FMLEnvironment.dist = dist;
        if (modInstance != null) {   // already loaded in this JVM (a second game start): only re-read the configs
            loadConfigs(dist, gameDir);
            return modInstance;
        }
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = ModLoader.class.getClassLoader();
        // Forge finds the @Mod and @Mod.EventBusSubscriber classes through the mod file's
        // annotation scan data, not by walking a package on the class path; here only the first
        // @Mod class by name is constructed.
        List<Class<?>> classes = scan(modPackage, cl);
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class under " + modPackage));
        modId = modClass.getAnnotation(Mod.class).value();
        ModLoadingContext.get().modId = modId;
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        LOG.info("Constructing mod {} ({})", modId, modClass.getName());
        try {
            modInstance = modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e);
        }

        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null) continue;
            if (!sub.modid().isEmpty() && !sub.modid().equals(modId)) continue;
            if (!Arrays.asList(sub.value()).contains(dist)) continue;
            LOG.debug("Subscribing {} to the {} bus", c.getName(), sub.bus());
            sub.bus().bus().get().register(c);
        }

        DeferredRegister.runAll();
        LootTable.globalModifiers = LootModifierManager::apply;

        modBus.post(new EntityAttributeCreationEvent(ForgeHooks.attributesMap()));

        loadConfigs(dist, gameDir);

        dispatch(modBus, new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) dispatch(modBus, new FMLClientSetupEvent());
        LOG.info("Loaded mod {}", modId);
        return modInstance;
    }

    private static void loadConfigs(Dist dist, Path gameDir) {
        for (ModConfig cfg : ModLoadingContext.get().getConfigs()) {
            // SERVER configs are never loaded here, whereas Forge reads them per world when a
            // server starts.
            if (cfg.getType() == ModConfig.Type.COMMON || (cfg.getType() == ModConfig.Type.CLIENT && dist == Dist.CLIENT))
                cfg.getSpec().load(gameDir.resolve("config").resolve(cfg.getFileName()));
        }
    }

    /**
     * Forge dispatches this event to mods in parallel on worker threads; here it is posted on the
     * calling thread, and its queued work runs right after.
     */
    private static void dispatch(IEventBus bus, ParallelDispatchEvent e) {
        bus.post(e);
        e.runQueuedWork();
    }

    /** Fires an event on the mod bus (client registration events: renderers, layer definitions, overlays). */
    public static boolean postModBus(Event event) { return FMLJavaModLoadingContext.get().getModEventBus().post(event); }

    /** Every class under the package on the class path (directories and jars), sorted by name. */
    static List<Class<?>> scan(String pkg, ClassLoader cl) {
        String base = pkg.replace('.', '/');
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> urls = cl.getResources(base);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path root = Paths.get(url.toURI());
                    try (Stream<Path> walk = Files.walk(root)) {
                        walk.filter(p -> p.toString().endsWith(".class")).forEach(p ->
                                names.add(pkg + "." + root.relativize(p).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", "")));
                    }
                } else if (url.getProtocol().equals("jar")) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                            String n = en.nextElement().getName();
                            if (n.startsWith(base + "/") && n.endsWith(".class"))
                                names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        List<Class<?>> out = new ArrayList<>();
        for (String n : names) {
            if (n.endsWith("package-info") || n.endsWith("module-info")) continue;
            try {
                out.add(Class.forName(n, false, cl));
            } catch (ClassNotFoundException | LinkageError e) {
                LOG.warn("Skipping class {}: {}", n, e);
            }
        }
        return out;
    }
}
