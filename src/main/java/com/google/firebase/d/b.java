package com.google.firebase.d;

import com.google.firebase.components.n;

import java.util.Iterator;
import java.util.Set;

/**
 * Builds a single space-separated string of "a/b" pairs: a fixed part from the constructor set,
 * plus any pairs from the registry that exist at call time.
 */
public class b implements g {
    private final String fixedUserAgent;
    private final d registry;

    b(Set<e> set, d registry) {
        // The constructor set is formatted once here, so later changes to that set are not
        // reflected in a().
        this.fixedUserAgent = toUserAgent(set);
        this.registry = registry;
    }

    @Override
    public String a() {
        // When the registry yields an empty set, no trailing space is added.
        if (this.registry.a().isEmpty()) {
            return this.fixedUserAgent;
        }
        return this.fixedUserAgent + ' ' + toUserAgent(this.registry.a());
    }

    /**
     * Each entry becomes entry.a() + '/' + entry.b(), with a single space between entries and none
     * after the last. For example, entries (x,1) and (y,2) give "x/1 y/2". An empty set gives "".
     */
    private static String toUserAgent(Set<e> set) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<e> it = set.iterator();
        while (it.hasNext()) {
            e entry = it.next();
            stringBuilder.append(entry.a());
            stringBuilder.append('/');
            stringBuilder.append(entry.b());
            if (it.hasNext()) {
                stringBuilder.append(' ');
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Registers g as a component that needs the set of all e instances and is built by c.
     */
    public static com.google.firebase.components.b<g> b() {
        return com.google.firebase.components.b.a(g.class).a(n.b(e.class)).a(c.a()).c();
    }
}
