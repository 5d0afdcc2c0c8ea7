// Stand-in for Firebase's library version (not served by any registry here).
package com.google.firebase.d;

public final class e {
    private final String name;
    private final String version;

    public e(String name, String version) {
        this.name = name;
        this.version = version;
    }

    /** The library's name. */
    public String a() {
        return name;
    }

    /** The library's version. */
    public String b() {
        return version;
    }
}
