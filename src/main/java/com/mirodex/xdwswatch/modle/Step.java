package com.mirodex.xdwswatch.modle;

/**
 * A device's step total for one day.
 */
public class Step {
    public String stepsDate;
    public int steps;
    public int deviceId;

    public String getStepsDate() {
        return stepsDate;
    }

    public void setStepsDate(String stepsDate) {
        this.stepsDate = stepsDate;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
