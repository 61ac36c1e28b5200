/*
 * Reads the project list, which is nested two levels down under data and then projectList, into
 * pairs of id and name. These pairs match the projectId and projectName fields of RSTeamParBean
 * and RSTeamBean.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

/**
 * The distances (projects) of one race that can be signed up for by replacement.
 */
public class RSQueryProjectBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ProjectListBean> projectList;

        public List<ProjectListBean> getProjectList() {
            return projectList;
        }

        /**
         * The name field is projectname in lower case here but projectName in RSTeamParBean, so
         * copy values through the getters and setters rather than by field name.
         */
        public static class ProjectListBean {
            private String projectname;
            private String projectId;

            public String getProjectname() {
                return projectname;
            }

            public String getProjectId() {
                return projectId;
            }
        }
    }
}
