// Stand-in for the host (Forge): a config spec, its builder and values, kept in a TOML file through night-config.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Unlike Forge, where FML's config tracker loads the file, this spec reads, corrects and saves its
 * own TOML file when load is called.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedConfig data;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(v -> v.spec = this);
    }

    /**
     * Reads the file (writing it with defaults and comments when missing), replaces each value the
     * spec rejects and saves the corrected file. Returns the paths that were corrected.
     */
    public List<String> load(Path file) throws IOException {
        CommentedConfig config = TomlFormat.newConfig(LinkedHashMap::new);
        if (Files.exists(file)) {
            try (Reader r = Files.newBufferedReader(file)) {
                TomlFormat.instance().createParser().parse(r, config, com.electronwill.nightconfig.core.io.ParsingMode.REPLACE);
            }
        }
        List<String> corrected = new ArrayList<>();
        for (ConfigValue<?> v : values) {
            Object raw = config.get(v.path);
            Object fixed = raw == null ? v.storedDefault() : v.correct.apply(raw);
            if (raw == null || !fixed.equals(raw)) {
                config.set(v.path, fixed);
                if (raw != null) corrected.add(String.join(".", v.path));
            }
            config.setComment(v.path, v.comment);
        }
        if (!Files.exists(file) || !corrected.isEmpty()) {
            Files.createDirectories(file.getParent());
            TomlFormat.instance().createWriter().write(config, file, WritingMode.REPLACE);
        }
        data = config;
        return corrected;
    }

    public void unload() { data = null; }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<String> comments = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * Takes the name as one level, unlike Forge, which splits a dotted name into several.
         */
        public Builder push(String name) { path.add(name); return this; }

        /**
         * With nothing pushed this throws IndexOutOfBoundsException, where Forge throws
         * IllegalArgumentException.
         */
        public Builder pop() { path.remove(path.size() - 1); return this; }

        public Builder comment(String comment) { comments.add(comment); return this; }

        private <T, V extends ConfigValue<T>> V add(V value) {
            values.add(value);
            comments.clear();
            return value;
        }

        private List<String> pathOf(String name) {
            List<String> p = new ArrayList<>(path);
            p.addAll(Arrays.asList(name.split("\\.")));
            return p;
        }

        /** A value of the default's own class; anything else takes the default. */
        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(pathOf(name), defaultValue, String.join("\n", comments),
                    raw -> defaultValue.getClass().isInstance(raw) ? raw : defaultValue));
        }

        /** An Integer within [min, max]; anything else takes the default. */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            String comment = String.join("\n", comments) + "\nRange: " + min + " ~ " + max;
            return add(new IntValue(pathOf(name), defaultValue, comment,
                    raw -> raw instanceof Integer i && i >= min && i <= max ? raw : defaultValue));
        }

        /** A constant's name (any case), kept as its name in the file; anything else takes the default. */
        public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E defaultValue) {
            String comment = String.join("\n", comments) + "\nAllowed Values: "
                    + String.join(", ", Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants()).map(Enum::name).toList());
            return add(new EnumValue<>(pathOf(name), defaultValue, comment));
        }

        /** A list keeps the entries its element check accepts, and takes the default when none is left. */
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(pathOf(name), defaultValue, String.join("\n", comments), raw -> {
                if (!(raw instanceof List<?> list)) return defaultValue;
                List<?> kept = list.stream().filter(elementValidator).toList();
                return kept.isEmpty() ? defaultValue : kept.size() == list.size() ? raw : new ArrayList<>(kept);
            }));
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T holder = consumer.apply(this);
            return Pair.of(holder, new ForgeConfigSpec(new ArrayList<>(values)));
        }
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final T defaultValue;
        final String comment;
        final UnaryOperator<Object> correct;
        ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment, UnaryOperator<Object> correct) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.correct = correct;
        }

        /** How the default is kept in the file. */
        Object storedDefault() { return defaultValue; }

        @SuppressWarnings("unchecked")
        public T get() {
            if (spec == null || spec.data == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return (T) spec.data.get(path);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Integer defaultValue, String comment, UnaryOperator<Object> correct) {
            super(path, defaultValue, comment, correct);
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(List<String> path, E defaultValue, String comment) {
            super(path, defaultValue, comment, raw -> {
                for (E e : defaultValue.getDeclaringClass().getEnumConstants())
                    if (e.name().equalsIgnoreCase(String.valueOf(raw))) return e.name();
                return defaultValue.name();
            });
        }

        @Override Object storedDefault() { return defaultValue.name(); }

        @Override
        public E get() {
            Object raw = super.get();
            return Enum.valueOf(defaultValue.getDeclaringClass(), String.valueOf(raw));
        }
    }
}
