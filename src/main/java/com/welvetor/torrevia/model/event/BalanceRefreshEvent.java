/*
 * Field-less class; an instance conveys nothing beyond its own type.
 */
package com.welvetor.torrevia.model.event;

public class BalanceRefreshEvent {

}
