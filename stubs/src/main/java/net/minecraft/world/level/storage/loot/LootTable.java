// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootTable (not the real game).
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.DataResources;

/** A loot table read from data/<ns>/loot_tables/<path>.json: pools, rolls, weighted entries, counts. */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(BuiltInLootTables.f_78712_, null);
    private static final Map<ResourceLocation, LootTable> CACHE = new HashMap<>();
    /** Forge's global loot modifiers, applied to every roll (set by the loot-modifier side). */
    public static BiFunction<ObjectArrayList<ItemStack>, LootContext, ObjectArrayList<ItemStack>> globalModifiers = (loot, ctx) -> loot;

    private final ResourceLocation id;
    @Nullable private final JsonObject json;

    private LootTable(ResourceLocation id, @Nullable JsonObject json) { this.id = id; this.json = json; }

    /** The table with that id; an empty table when no file exists. */
    public static synchronized LootTable get(ResourceLocation id) {
        return CACHE.computeIfAbsent(id, k -> new LootTable(k, DataResources.json("data/" + k.getNamespace() + "/loot_tables/" + k.getPath() + ".json")));
    }


    /** Rolls the table, then lets the global loot modifiers change the result. */
    public ObjectArrayList<ItemStack> getRandomItems(LootContext ctx) {
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
        ResourceLocation before = ctx.getQueriedLootTableId();
        ctx.setQueriedLootTableId(id);
        roll(ctx, out, 0);
        out = globalModifiers.apply(out, ctx);
        ctx.setQueriedLootTableId(before);
        return out;
    }

    private void roll(LootContext ctx, ObjectArrayList<ItemStack> out, int depth) {
        if (json == null || !json.has("pools") || depth > 8) return;
        RandomSource r = ctx.m_230907_();
        for (JsonElement pe : json.getAsJsonArray("pools")) {
            JsonObject pool = pe.getAsJsonObject();
            if (!conditions(pool, ctx)) continue;
            // Pools ignore bonus_rolls and entry quality, which the game adds according to the
            // context's luck.
            int rolls = (int) Math.round(number(pool.get("rolls"), r, 1));
            JsonArray entries = pool.has("entries") ? pool.getAsJsonArray("entries") : new JsonArray();
            for (int i = 0; i < rolls; i++) {
                int total = 0;
                for (JsonElement e : entries) if (conditions(e.getAsJsonObject(), ctx)) total += weight(e.getAsJsonObject());
                if (total <= 0) continue;
                int pick = r.m_188503_(total);
                for (JsonElement e : entries) {
                    JsonObject entry = e.getAsJsonObject();
                    if (!conditions(entry, ctx)) continue;
                    pick -= weight(entry);
                    if (pick < 0) { emit(entry, ctx, out, depth); break; }
                }
            }
        }
    }

    private static int weight(JsonObject entry) { return entry.has("weight") ? entry.get("weight").getAsInt() : 1; }

    private void emit(JsonObject entry, LootContext ctx, ObjectArrayList<ItemStack> out, int depth) {
        // Only item and loot_table entries yield anything here. Tag, group, alternatives and
        // sequence entries give nothing, unlike the game.
        String type = entry.has("type") ? entry.get("type").getAsString() : "minecraft:item";
        if (type.endsWith(":loot_table")) {
            get(new ResourceLocation(entry.get("name").getAsString())).roll(ctx, out, depth + 1);
        } else if (type.endsWith(":item")) {
            Item item = BuiltInRegistries.ITEM.get(new ResourceLocation(entry.get("name").getAsString()));
            if (item == null) throw new IllegalStateException("Unknown item in loot table " + id + ": " + entry.get("name"));
            int count = 1;
            if (entry.has("functions"))
                for (JsonElement f : entry.getAsJsonArray("functions")) {
                    JsonObject fn = f.getAsJsonObject();
                    // set_count is the only function applied, and other item functions are
                    // skipped, whereas the game runs each one listed.
                    if (fn.get("function").getAsString().endsWith(":set_count") && conditions(fn, ctx))
                        count = (int) Math.round(number(fn.get("count"), ctx.m_230907_(), 1));
                }
            if (count > 0) out.add(new ItemStack(item, count));
        }
    }

    /** A constant, or a uniform {min, max} range. */
    private static double number(@Nullable JsonElement e, RandomSource r, double def) {
        if (e == null) return def;
        if (e.isJsonPrimitive()) return e.getAsDouble();
        JsonObject o = e.getAsJsonObject();
        if (o.has("value")) return o.get("value").getAsDouble();
        double min = o.has("min") ? number(o.get("min"), r, 0) : 0, max = o.has("max") ? number(o.get("max"), r, min) : min;
        String t = o.has("type") ? o.get("type").getAsString() : "minecraft:uniform";
        if (t.endsWith(":binomial")) {
            int n = o.get("n").getAsInt(), k = 0;
            double p = o.get("p").getAsDouble();
            for (int i = 0; i < n; i++) if (r.m_188500_() < p) k++;
            return k;
        }
        return Math.floor(min + r.m_188500_() * (max - min + 1));
    }

    private static boolean conditions(JsonObject o, LootContext ctx) {
        if (!o.has("conditions")) return true;
        for (JsonElement c : o.getAsJsonArray("conditions")) {
            JsonObject cond = c.getAsJsonObject();
            String t = cond.get("condition").getAsString();
            // Only random_chance and killed_by_player are tested, and any other condition counts
            // as passed, while the game evaluates every condition type.
            if (t.endsWith(":random_chance") && ctx.m_230907_().m_188501_() >= cond.get("chance").getAsFloat()) return false;
            if (t.endsWith(":killed_by_player") && ctx.getKillerPlayer() == null) return false;
        }
        return true;
    }
}
