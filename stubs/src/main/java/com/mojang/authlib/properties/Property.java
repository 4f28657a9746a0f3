// Stand-in for authlib's com.mojang.authlib.properties.Property (not the real library).
package com.mojang.authlib.properties;

import javax.annotation.Nullable;

public class Property {
    private final String name, value, signature;

    public Property(String name, String value) { this(name, value, null); }
    public Property(String name, String value, @Nullable String signature) { this.name = name; this.value = value; this.signature = signature; }

    public String getName() { return name; }
    public String getValue() { return value; }
    @Nullable public String getSignature() { return signature; }
    public boolean hasSignature() { return signature != null; }
}
