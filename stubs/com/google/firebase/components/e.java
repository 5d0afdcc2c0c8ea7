// Stand-in for Firebase's component container (not served by any registry here).
package com.google.firebase.components;

import java.util.Set;

public interface e {
    /** The set of all instances of the given type. */
    <T> Set<T> b(Class<T> type);
}
