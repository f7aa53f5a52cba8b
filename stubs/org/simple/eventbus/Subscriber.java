// Stand-in for the simple event bus library, not served here.
package org.simple.eventbus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Subscriber {
    /**
     * Unlike the library, neither element has a default, so every use must give both tag and mode.
     */
    String tag();

    ThreadMode mode();
}
