// Stand-in for Firebase's component dependency (not served by any registry here).
package com.google.firebase.components;

public final class n {
    public final Class<?> type;
    public final boolean set;

    private n(Class<?> type, boolean set) {
        this.type = type;
        this.set = set;
    }

    /** A dependency on the set of all instances of the given type. */
    public static n b(Class<?> type) {
        return new n(type, true);
    }
}
