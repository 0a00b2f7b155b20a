/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.welvetor.torrevia.model;

public class BadgeMessageEvent {
}
