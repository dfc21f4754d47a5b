/*
 * Empty marker type with no fields, so the event's type alone is the signal.
 */
package com.renvozo.youyan.common.eventbus;

public class EventMediaPlayerPersistenceUpdata {
}
