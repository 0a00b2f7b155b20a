// Stand-in for the Tingyun agent's trace unit, the type of the _nbs_trace field the agent adds to
// instrumented classes. The stand-in agent never traces, so the field stays null.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
