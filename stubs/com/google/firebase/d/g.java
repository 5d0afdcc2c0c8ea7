// Stand-in for Firebase's user-agent publisher (not served by any registry here).
package com.google.firebase.d;

public interface g {
    /** The user-agent string. */
    String a();
}
