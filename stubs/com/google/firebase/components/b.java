// Stand-in for Firebase's component declaration (not served by any registry here): the interface a
// component provides, the dependencies it needs and the factory that builds it, kept where the code
// that runs components reads them.
package com.google.firebase.components;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class b<T> {
    public final Class<T> type;
    public final Set<n> dependencies;
    public final g factory;

    private b(Class<T> type, Set<n> dependencies, g factory) {
        this.type = type;
        this.dependencies = Collections.unmodifiableSet(dependencies);
        this.factory = factory;
    }

    /** Starts the declaration of a component that provides the given type. */
    public static <T> Builder<T> a(Class<T> type) {
        return new Builder<T>(type);
    }

    public static final class Builder<T> {
        private final Class<T> type;
        private final Set<n> dependencies = new LinkedHashSet<n>();
        private g factory;

        private Builder(Class<T> type) {
            this.type = type;
        }

        /** Adds a dependency. */
        public Builder<T> a(n dependency) {
            dependencies.add(dependency);
            return this;
        }

        /** Sets the factory. */
        public Builder<T> a(g factory) {
            this.factory = factory;
            return this;
        }

        /** Builds the component. */
        public b<T> c() {
            // A missing factory is not checked here, unlike Firebase, whose build throws.
            return new b<T>(type, new LinkedHashSet<n>(dependencies), factory);
        }
    }
}
