// Stand-in for DataFixerUpper's com.mojang.datafixers.Products (not the real library).
package com.mojang.datafixers;

import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.MapCodec;

/** Grouped record fields, turned into a decoder by apply. */
public interface Products {
    final class P1<F, T1> {
        private final MapCodec<T1> f1;
        public P1(MapCodec<T1> f1) { this.f1 = f1; }
        public <R> App<F, R> apply(Object instance, Function<T1, R> function) { return new App<>(json -> function.apply(f1.read(json))); }
    }

    final class P2<F, T1, T2> {
        private final MapCodec<T1> f1;
        private final MapCodec<T2> f2;
        public P2(MapCodec<T1> f1, MapCodec<T2> f2) { this.f1 = f1; this.f2 = f2; }
        public <R> App<F, R> apply(Object instance, BiFunction<T1, T2, R> function) {
            return new App<>(json -> function.apply(f1.read(json), f2.read(json)));
        }
    }
}
