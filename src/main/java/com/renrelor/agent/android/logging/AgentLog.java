/*
 * Three-level message log that the agent's code writes to.
 */
package com.renrelor.agent.android.logging;

/**
 * The agent's log.
 */
public interface AgentLog {
    void debug(String message);

    void info(String message);

    void error(String message);
}
