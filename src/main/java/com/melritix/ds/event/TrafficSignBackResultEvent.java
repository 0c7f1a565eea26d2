/*
 * Event object that carries one position, which the sender sets after construction.
 */
package com.melritix.ds.event;

public class TrafficSignBackResultEvent {
    public int position;
    public TrafficSignBackResultEvent() {
    }
}
