/*
 * Builds the component from b.b(), checks its declared type and its single set dependency, then
 * runs its factory on a stub container. It compares the string a() returns with the container's
 * versions followed by entries added to d.b() afterwards.
 */
package com.google.firebase.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.components.n;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class UserAgentTest {

    /** A container as the code that runs components hands in: it holds some library versions. */
    private static com.google.firebase.components.e container(final e... versions) {
        // Stub container: it fails on any other requested class and keeps the given order, so the
        // expected string's order follows the arguments.
        return new com.google.firebase.components.e() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> Set<T> b(Class<T> type) {
                assertEquals(e.class, type);
                return (Set<T>) new LinkedHashSet<e>(Arrays.asList(versions));
            }
        };
    }

    @Test
    public void componentBuildsTheUserAgentFromTheContainerThenTheRegistry() {
        com.google.firebase.components.b<g> component = b.b();
        assertEquals(g.class, component.type);
        n dependency = component.dependencies.iterator().next();
        assertEquals(e.class, dependency.type);
        assertTrue(dependency.set);

        g agent = (g) component.factory.a(container(new e("fire-core", "20.1"), new e("fire-iid", "21.0")));
        // Added only after the agent exists, so the assertion expects registry entries to be read
        // when a() is called, not when the agent is built.
        d.b().a("kotlin", "1.9");
        assertEquals("fire-core/20.1 fire-iid/21.0 kotlin/1.9", agent.a());
    }

    @Test
    public void anEmptyRegistryAddsNoTrailingSpace() {
        Set<e> one = new LinkedHashSet<e>(Arrays.asList(new e("fire-core", "20.1")));
        assertEquals("fire-core/20.1", new b(one, new d()).a());
    }
}
