/*
 * Holds one event as a nullable Long id plus nine String attributes, with no behaviour beyond its
 * constructors, getters and setters.
 */
package com.welvetor.ubc.greendao;

/**
 * UBC事件对象
 */
public class UBCEvent {

    /**
     * A boxed Long, so null can stand for an event that has no id yet.
     */
    private Long id;
    private String eventName;
    private String eventCategory;
    private String eventLabel;
    private String eventAction;
    private String eventValue;
    private String eventSource;
    private String eventTarget;
    private String eventExtra;
    private String eventPayload;

    /**
     * Leaves every field null, id included.
     */
    public UBCEvent() {
    }

    /**
     * Arguments are assigned with no checks in the order id, name, category, label, action, value,
     * source, target, extra, payload; a caller passing the nine Strings in the wrong order gets no
     * error, only misplaced values.
     */
    public UBCEvent(Long id, String eventName, String eventCategory, String eventLabel, String eventAction, String eventValue, String eventSource, String eventTarget, String eventExtra, String eventPayload) {
        this.id = id;
        this.eventName = eventName;
        this.eventCategory = eventCategory;
        this.eventLabel = eventLabel;
        this.eventAction = eventAction;
        this.eventValue = eventValue;
        this.eventSource = eventSource;
        this.eventTarget = eventTarget;
        this.eventExtra = eventExtra;
        this.eventPayload = eventPayload;
    }

    public Long getId() {
        return id;
    }

    /**
     * Accepts null and any value; nothing here enforces uniqueness or a positive id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    public void setEventCategory(String eventCategory) {
        this.eventCategory = eventCategory;
    }

    public String getEventLabel() {
        return eventLabel;
    }

    public void setEventLabel(String eventLabel) {
        this.eventLabel = eventLabel;
    }

    public String getEventAction() {
        return eventAction;
    }

    public void setEventAction(String eventAction) {
        this.eventAction = eventAction;
    }

    public String getEventValue() {
        return eventValue;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }

    public String getEventSource() {
        return eventSource;
    }

    public void setEventSource(String eventSource) {
        this.eventSource = eventSource;
    }

    public String getEventTarget() {
        return eventTarget;
    }

    public void setEventTarget(String eventTarget) {
        this.eventTarget = eventTarget;
    }

    public String getEventExtra() {
        return eventExtra;
    }

    public void setEventExtra(String eventExtra) {
        this.eventExtra = eventExtra;
    }

    public String getEventPayload() {
        return eventPayload;
    }

    public void setEventPayload(String eventPayload) {
        this.eventPayload = eventPayload;
    }
}
