package com.peldanor.runderful.pojo;

/**
 * A race and distance added on the replacement sign-up screen; sel says whether it is ticked.
 */
public class RSTeamParBean {
    private String matchId;
    private String matchName;
    private String projectId;
    private String projectName;
    private boolean sel = true; // a race is shown ticked when it is added

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
