/*
 * Process-wide singleton that holds one config reference; volatile makes a change visible across
 * threads. getConfig can return null, which WebViewInfoData.populate checks.
 */
package com.renrelor.agent.android.harvest;

/**
 * Holds the agent configuration. It comes from the agent's server; until one has arrived there is
 * none, and nothing is collected from web views.
 */
public class AgentConfigManager {
    private static final AgentConfigManager INSTANCE = new AgentConfigManager();

    private volatile AgentConfig config;

    public static AgentConfigManager getInstance() {
        return INSTANCE;
    }

    public AgentConfig getConfig() {
        return config;
    }
}
