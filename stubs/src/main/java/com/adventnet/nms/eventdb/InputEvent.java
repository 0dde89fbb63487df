/*
 * Stand-in for the host platform's input event: an event given as Properties (entity, source,
 * severity, category, text, time and user properties) and handed to EventAPI.addEvent.
 */
package com.adventnet.nms.eventdb;

public class InputEvent extends Event
{
}
