/*
 * Plain holder for six score values, each kept as a String with its own getter and setter. It does
 * no parsing and no checks, so callers convert the text to numbers themselves. Any value never set
 * stays null, and callers must handle that.
 */
package com.peldanor.runderful.ui.match;

public class ScoreMap {

    private String serviceScore;
    /**
     * The number of people who gave scores, also kept as text rather than as a number.
     */
    private String scorePersonCount;
    private String comprehensiveScore;
    private String matchSceneScore;
    private String matchExperienceScore;
    private String costPerformanceScore;

    public String getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(String serviceScore) {
        this.serviceScore = serviceScore;
    }

    public String getScorePersonCount() {
        return scorePersonCount;
    }

    public void setScorePersonCount(String scorePersonCount) {
        this.scorePersonCount = scorePersonCount;
    }

    public String getComprehensiveScore() {
        return comprehensiveScore;
    }

    public void setComprehensiveScore(String comprehensiveScore) {
        this.comprehensiveScore = comprehensiveScore;
    }

    public String getMatchSceneScore() {
        return matchSceneScore;
    }

    public void setMatchSceneScore(String matchSceneScore) {
        this.matchSceneScore = matchSceneScore;
    }

    public String getMatchExperienceScore() {
        return matchExperienceScore;
    }

    public void setMatchExperienceScore(String matchExperienceScore) {
        this.matchExperienceScore = matchExperienceScore;
    }

    public String getCostPerformanceScore() {
        return costPerformanceScore;
    }

    public void setCostPerformanceScore(String costPerformanceScore) {
        this.costPerformanceScore = costPerformanceScore;
    }

}
