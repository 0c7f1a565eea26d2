/*
 * Stand-in for the Baidu map search SDK (not served by any registry): one driving route, a start,
 * an end and the steps between them.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteLine {

    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<DrivingStep> steps = new ArrayList<DrivingStep>();

    DrivingRouteLine(RouteNode starting, RouteNode terminal) {
        this.starting = starting;
        this.terminal = terminal;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    public static class DrivingStep {
        private final List<LatLng> wayPoints;
        private final int distance;
        private final String entranceInstructions;
        private final String instructions;

        DrivingStep(List<LatLng> wayPoints, int distance, String entranceInstructions, String instructions) {
            this.wayPoints = wayPoints;
            this.distance = distance;
            this.entranceInstructions = entranceInstructions;
            this.instructions = instructions;
        }

        /** The points the step passes, in driving order. */
        public List<LatLng> getWayPoints() {
            return wayPoints;
        }

        /** Length in metres. */
        public int getDistance() {
            return distance;
        }

        public String getEntranceInstructions() {
            return entranceInstructions;
        }

        public String getInstructions() {
            return instructions;
        }
    }
}
