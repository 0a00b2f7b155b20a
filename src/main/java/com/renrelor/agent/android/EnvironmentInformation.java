/*
 * Immutable holder that only code in this package can construct; Agent creates the single instance
 * when it loads.
 */
package com.renrelor.agent.android;

/**
 * Facts about the agent's run: when it started.
 */
public class EnvironmentInformation {
    private final long agentStartTime;

    EnvironmentInformation(long agentStartTime) {
        this.agentStartTime = agentStartTime;
    }

    public long getAgentStartTime() {
        return agentStartTime;
    }
}
