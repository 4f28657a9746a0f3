// Stand-in for Forge's net.minecraftforge.common.loot.LootModifierManager (not the real game).
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads data/forge/loot_modifiers/global_loot_modifiers.json (every copy on the class path, honouring "replace"),
 * builds each listed data/<ns>/loot_modifiers/<path>.json with the codec its "type" names, and applies them in order.
 */
public class LootModifierManager {
    private static final Logger LOG = LoggerFactory.getLogger("LootModifierManager");
    private static List<IGlobalLootModifier> modifiers;

    /** The hook loot tables call after rolling: every global modifier in list order. */
    public static ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> loot, LootContext ctx) {
        for (IGlobalLootModifier m : getModifiers()) loot = m.apply(loot, ctx);
        return loot;
    }

    public static synchronized List<IGlobalLootModifier> getModifiers() {
        // Loaded once on first use and kept until reload(); Forge's manager rebuilds the list on
        // each data reload instead.
        if (modifiers == null) modifiers = load();
        return modifiers;
    }

    /** Forgets the loaded list; the next roll reads the files again. */
    public static synchronized void reload() { modifiers = null; }

    private static List<IGlobalLootModifier> load() {
        Set<ResourceLocation> ids = new LinkedHashSet<>();
        ClassLoader cl = LootModifierManager.class.getClassLoader();
        try {
            // Lists come from the class path only, not from world or server data packs as in the
            // game.
            List<URL> lists = Collections.list(cl.getResources("data/forge/loot_modifiers/global_loot_modifiers.json"));
            for (URL u : lists) {
                JsonObject o = read(u);
                if (o.has("replace") && o.get("replace").getAsBoolean()) ids.clear();
                for (JsonElement e : o.getAsJsonArray("entries")) ids.add(new ResourceLocation(e.getAsString()));
            }
        } catch (Exception e) {
            LOG.error("Could not read the global loot modifier list", e);
        }
        List<IGlobalLootModifier> out = new ArrayList<>();
        for (ResourceLocation id : ids) {
            try {
                URL u = cl.getResource("data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json");
                if (u == null) throw new IllegalArgumentException("file not found");
                JsonObject o = read(u);
                ResourceLocation type = new ResourceLocation(o.get("type").getAsString());
                Codec<? extends IGlobalLootModifier> codec = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(type);
                if (codec == null) throw new IllegalArgumentException("unknown modifier type " + type);
                IGlobalLootModifier m = codec.parse(JsonOps.INSTANCE, (JsonElement) o)
                        .getOrThrow(false, msg -> { });
                out.add(m);
            } catch (Exception e) {
                LOG.error("Could not parse loot modifier {}: {}", id, e.getMessage());
            }
        }
        LOG.info("Loaded {} global loot modifiers", out.size());
        return List.copyOf(out);
    }

    private static JsonObject read(URL u) throws java.io.IOException {
        try (InputStream in = u.openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** One loot condition from JSON: forge:loot_table_id, random_chance, killed_by_player, inverted, any_of/alternative, all_of. */
    static LootItemCondition condition(JsonObject o) {
        String type = new ResourceLocation(o.get("condition").getAsString()).toString();
        switch (type) {
            case "forge:loot_table_id":
                return new LootTableIdCondition(new ResourceLocation(o.get("loot_table_id").getAsString()));
            case "minecraft:random_chance": {
                float chance = o.get("chance").getAsFloat();
                return ctx -> ctx.m_230907_().m_188501_() < chance;
            }
            case "minecraft:killed_by_player":
                return ctx -> ctx.getKillerPlayer() != null;
            case "minecraft:inverted": {
                LootItemCondition term = condition(o.getAsJsonObject("term"));
                return ctx -> !term.test(ctx);
            }
            case "minecraft:any_of", "minecraft:alternative", "minecraft:all_of": {
                LootItemCondition[] terms = IGlobalLootModifier.LOOT_CONDITIONS_CODEC.read(o.get("terms"));
                boolean any = !type.equals("minecraft:all_of");
                return ctx -> {
                    for (LootItemCondition t : terms) if (t.test(ctx) == any) return any;
                    return !any;
                };
            }
            // Any other condition type throws, and the modifier holding it is skipped by load; the
            // game decodes every registered loot condition type.
            default:
                throw new IllegalArgumentException("unknown loot condition " + type);
        }
    }
}
