/*
 * Stand-in for the Baidu map SDK (its map is a renderer and its search and location are servers,
 * none of which can be had here). Only the members this project calls.
 */
package com.baidu.mapapi.search.core;

public class RouteStep {
    int distance;
    int duration;
    String instructions;

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public String getInstructions() {
        return instructions;
    }

    /** Fills the step: what to do, over how many metres and seconds. */
    public void set(String instructions, int distance, int duration) {
        this.instructions = instructions;
        this.distance = distance;
        this.duration = duration;
    }
}
