// Stand-in for the route SDK's driving route: its ends, length in metres, duration in seconds and
// steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteLine {
    private final RouteNode starting;
    private final RouteNode terminal;
    private final int distance;
    private final int duration;
    private final List<DrivingStep> steps = new ArrayList<DrivingStep>();

    DrivingRouteLine(RouteNode starting, RouteNode terminal, int distance, int duration) {
        this.starting = starting;
        this.terminal = terminal;
        this.distance = distance;
        this.duration = duration;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    public static class DrivingStep {
        private final String instructions;
        private final List<LatLng> wayPoints;

        DrivingStep(String instructions, List<LatLng> wayPoints) {
            this.instructions = instructions;
            this.wayPoints = wayPoints;
        }

        public String getInstructions() {
            return instructions;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
