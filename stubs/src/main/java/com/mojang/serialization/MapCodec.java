// Stand-in for DataFixerUpper's com.mojang.serialization.MapCodec (not the real library).
package com.mojang.serialization;

import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.mojang.serialization.codecs.RecordCodecBuilder;

/** A named field of a JSON object, read with a codec. */
public class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;

    public MapCodec(String name, Codec<A> codec) {
        this.name = name;
        this.codec = codec;
    }

    public A read(JsonObject obj) {
        JsonElement e = obj.get(name);
        if (e == null || e.isJsonNull()) throw new IllegalArgumentException("No key " + name + " in " + obj);
        return codec.read(e);
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }
}
