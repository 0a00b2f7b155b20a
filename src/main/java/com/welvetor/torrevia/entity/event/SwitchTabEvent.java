/*
 * Carries a tab name from a page to the main tabs, which switch to that tab.
 */
package com.welvetor.torrevia.entity.event;

/**
 * Asks the main tabs to show the tab a page names ("index", "financing", "my", "safe",
 * "service").
 */
public class SwitchTabEvent {

    private String model;

    public SwitchTabEvent(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }
}
