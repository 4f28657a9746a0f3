// Stand-in for DataFixerUpper's com.mojang.serialization.Codec (not the real library).
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.google.gson.JsonElement;

/** Decodes values from JSON. Errors are thrown as IllegalArgumentException and reported by parse. */
@FunctionalInterface
public interface Codec<A> {
    Codec<String> STRING = JsonElement::getAsString;
    Codec<Integer> INT = JsonElement::getAsInt;
    Codec<Boolean> BOOL = JsonElement::getAsBoolean;
    Codec<Double> DOUBLE = JsonElement::getAsDouble;
    Codec<Float> FLOAT = JsonElement::getAsFloat;

    A read(JsonElement json);

    /** parse: decodes input (a JsonElement) into a result or an error. */
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        try {
            return DataResult.success(read((JsonElement) input));
        } catch (RuntimeException e) {
            return DataResult.error(() -> String.valueOf(e.getMessage()));
        }
    }

    default MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this, null, false); }
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) { return new MapCodec<>(name, this, defaultValue, true); }

    default Codec<List<A>> listOf() {
        return json -> {
            List<A> out = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) out.add(read(e));
            return out;
        };
    }
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return json -> to.apply(read(json));
    }
}
