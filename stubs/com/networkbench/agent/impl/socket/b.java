// Stand-in for the Tingyun agent's socket exception (its published name is the one letter "b");
// the app only tests for it with instanceof. Nothing in the stand-ins throws it.
package com.networkbench.agent.impl.socket;

import java.io.IOException;

public class b extends IOException {
    public b(String message) {
        super(message);
    }
}
