/*
 * Adds one list field, data, to ReqObj, so an event batch travels in the same request envelope;
 * the setter keeps the list it is given.
 */
package com.welvetor.ubc.bean.request;

import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.ubc.event.Event;

import java.util.List;

/**
 * Event upload request: the batch of events in addition to what ReqObj supplies.
 */
public class EventReqObj extends ReqObj {
	private List<Event> data;

	public List<Event> getData() {
		return data;
	}

	public void setData(List<Event> data) {
		this.data = data;
	}
}
