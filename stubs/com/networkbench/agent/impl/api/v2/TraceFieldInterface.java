// Stand-in for the Tingyun agent's marker interface on instrumented classes. It has no members.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
