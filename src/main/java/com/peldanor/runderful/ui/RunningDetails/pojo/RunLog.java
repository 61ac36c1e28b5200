package com.peldanor.runderful.ui.RunningDetails.pojo;

/**
 * The running screen's record of the current run, kept in the app's database ("id" is the key).
 * Status "0" while the run goes on, "1" once it is finished; route is the path of its location
 * file.
 */
public class RunLog {
    private int id;
    private String duration;
    private String mileage;
    private String speed;
    private String enegyExpend;
    private String route;
    private String status = "0";

    public int getId() {
        return id;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getEnegyExpend() {
        return enegyExpend;
    }

    public void setEnegyExpend(String enegyExpend) {
        this.enegyExpend = enegyExpend;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
