package com.peldanor.runderful.pojo;

/**
 * A ticked race and distance, sent on as JSON to the screen that chooses the runners.
 */
public class RSTeamBean {
    private String matchId;
    private String matchName;
    private String projectId;
    private String projectName;

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
