// Stand-in for the simple event bus library, not served here.
package org.simple.eventbus;

public enum ThreadMode {
    /**
     * Only MAIN here; the library also has POST and ASYNC.
     */
    MAIN
}
