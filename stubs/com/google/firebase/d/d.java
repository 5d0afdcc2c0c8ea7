// Stand-in for Firebase's registry of library versions (not served by any registry here).
package com.google.firebase.d;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class d {
    private static final d INSTANCE = new d();

    private final Set<e> versions = new LinkedHashSet<e>();

    d() {
    }

    /** The one registry. */
    public static d b() {
        return INSTANCE;
    }

    /** Registers a library version. */
    public synchronized void a(String name, String version) {
        versions.add(new e(name, version));
    }

    /** The versions registered at call time. */
    public synchronized Set<e> a() {
        return Collections.unmodifiableSet(new LinkedHashSet<e>(versions));
    }
}
