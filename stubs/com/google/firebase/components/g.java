// Stand-in for Firebase's component factory (not served by any registry here).
package com.google.firebase.components;

public interface g {
    /** Makes the component's instance from what the container holds. */
    Object a(e container);
}
