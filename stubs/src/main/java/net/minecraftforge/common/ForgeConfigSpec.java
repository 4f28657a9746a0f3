// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec (not the real game).
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** A TOML config: load(file) reads it, corrects missing, mistyped and out-of-range values, and rewrites it with comments. */
public class ForgeConfigSpec {
    private static final Logger LOG = LoggerFactory.getLogger("ForgeConfigSpec");

    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private Path file;
    private boolean loaded;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    public boolean isLoaded() { return loaded; }

    /** Reads the file (writing defaults when it is absent), corrects each value and rewrites the file when anything changed. */
    public void load(Path path) {
        this.file = path;
        CommentedConfig in = null;
        if (Files.exists(path)) {
            try (Reader r = Files.newBufferedReader(path)) {
                in = TomlFormat.instance().createParser().parse(r);
            } catch (Exception e) {
                LOG.warn("Config {} could not be read ({}); backing it up and writing defaults", path, e.getMessage());
                try { Files.move(path, path.resolveSibling(path.getFileName() + ".bak"), java.nio.file.StandardCopyOption.REPLACE_EXISTING); }
                catch (IOException ignored) { }
            }
        }
        boolean dirty = in == null;
        for (ConfigValue<?> v : values) {
            Object raw = in == null ? null : in.get(v.path);
            Object fixed = v.correct(raw);
            if (in != null && !same(raw, fixed)) {
                LOG.warn("Config {}: {} was {}, corrected to {}", path.getFileName(), String.join(".", v.path), raw, fixed);
                dirty = true;
            }
            v.value = fixed;
        }
        loaded = true;
        if (dirty) save();
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number x && b instanceof Number y) return x.doubleValue() == y.doubleValue();
        return Objects.equals(a, b);
    }

    /** Writes every value with its comment to the file loaded from. */
    public void save() {
        if (file == null) return;
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> v : values) {
            for (int i = 1; i < v.path.size(); i++) {
                List<String> section = v.path.subList(0, i);
                if (!out.contains(section)) {
                    out.set(section, out.createSubConfig());
                    String c = sectionComments.get(section);
                    if (c != null) out.setComment(section, " " + c.replace("\n", "\n "));
                }
            }
            out.set(v.path, v.value);
            if (v.comment != null) out.setComment(v.path, " " + v.comment.replace("\n", "\n "));
        }
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            try (Writer w = Files.newBufferedWriter(file)) {
                TomlFormat.instance().createWriter().write(out, w);
            }
        } catch (IOException e) {
            LOG.error("Could not write config {}", file, e);
        }
    }

    public static class Builder {
        private final List<String> current = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = this.comment == null ? comment : this.comment + "\n" + comment;
            return this;
        }

        public Builder push(String path) {
            current.add(path);
            if (comment != null) sectionComments.put(List.copyOf(current), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            if (current.isEmpty()) throw new IllegalArgumentException("Attempted to pop past the root of the config");
            current.remove(current.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V v) {
            values.add(v);
            comment = null;
            return v;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(current);
            p.add(name);
            return List.copyOf(p);
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            Class<?> type = defaultValue.getClass();
            return add(new ConfigValue<>(path(path), defaultValue, comment, o -> type.isInstance(o) ? o : null));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue, comment));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), defaultValue, min, max, comment));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(path), defaultValue, min, max, comment));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path(path), defaultValue, comment,
                    o -> o instanceof List<?> l && l.stream().allMatch(elementValidator) ? List.copyOf(l) : null));
        }

        public ForgeConfigSpec build() {
            if (!current.isEmpty()) throw new IllegalStateException("Unbalanced push/pop in config: " + current);
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values), Map.copyOf(sectionComments));
            for (ConfigValue<?> v : values) v.spec = spec;
            return spec;
        }
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final T defaultValue;
        final String comment;
        private final Function<Object, Object> fixer;   // returns the accepted value, or null to fall back to the default
        ForgeConfigSpec spec;
        Object value;

        ConfigValue(List<String> path, T defaultValue, String comment, Function<Object, Object> fixer) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.fixer = fixer;
        }

        Object correct(Object raw) {
            Object v = raw == null ? null : fixer.apply(raw);
            return v == null ? defaultValue : v;
        }

        public List<String> getPath() { return path; }

        public T getDefault() { return defaultValue; }

        /** The loaded value; the default before the config file is loaded. */
        @SuppressWarnings("unchecked")
        public T get() { return value == null ? defaultValue : (T) value; }

        /**
         * Runs the new value through the same correction as load, so a wrong type becomes the
         * default and a number is clamped; Forge's set stores the value as given.
         */
        public void set(T newValue) { value = correct(newValue); }

        public void save() { if (spec != null) spec.save(); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def, String comment) {
            super(path, def, comment, o -> o instanceof Boolean ? o : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int def, int min, int max, String comment) {
            super(path, def, withRange(comment, min, max), o -> o instanceof Integer || o instanceof Long
                    ? (Object) (int) Math.max(min, Math.min(max, ((Number) o).longValue())) : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double def, double min, double max, String comment) {
            super(path, def, withRange(comment, min, max), o -> o instanceof Number n && !Double.isNaN(n.doubleValue())
                    ? (Object) Math.max(min, Math.min(max, n.doubleValue())) : null);
        }
    }

    private static String withRange(String comment, Object min, Object max) {
        // Always prints both ends; Forge's integer range prints "> min" or "< max" when the other
        // end is the integer limit.
        String range = "Range: " + min + " ~ " + max;
        return comment == null ? range : comment + "\n" + range;
    }
}
