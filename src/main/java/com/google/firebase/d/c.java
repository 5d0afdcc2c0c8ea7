/*
 * Singleton factory that builds a b from the container's set of e entries together with d.b().
 */
package com.google.firebase.d;

final class c implements com.google.firebase.components.g {
    private static final c INSTANCE = new c();

    private c() {
    }

    public static com.google.firebase.components.g a() {
        return INSTANCE;
    }

    @Override
    public Object a(com.google.firebase.components.e container) {
        return new b(container.b(e.class), d.b());
    }
}
