/*
 * Member-less class; an instance carries its type and nothing else.
 */
package com.welvetor.torrevia.model.event;

public class PaySuccessEvent {

}
