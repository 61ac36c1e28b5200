package com.peldanor.runderful.ui.match;

import java.util.List;

/**
 * Answer of FO/findAllMatchProject for a replace sign-up: whether the user holds the yearly
 * service, the fee rules, the contact person and the participant saved last time. MatchProject
 * is one project (distance) of a match, as the project wheel shows it.
 */
public class MatchProjectInfo {

    /** "1": the user holds the yearly replace sign-up service; "0": not. */
    private String isyearsignUp;
    private List<ReplaceRule> replaceRuleList;
    private RelationPerson relationPerson;
    private List<CustomerList> customerList;

    public String getIsyearsignUp() {
        return isyearsignUp;
    }

    public List<ReplaceRule> getReplaceRuleList() {
        return replaceRuleList;
    }

    public RelationPerson getRelationPerson() {
        return relationPerson;
    }

    public List<CustomerList> getCustomerList() {
        return customerList;
    }

    /** A fee rule: type "1" is the yearly service, "2" one match; prices in yuan and dollars. */
    public static class ReplaceRule {
        private String type;
        private String reminbi;
        private String dollar;

        public String getType() {
            return type;
        }

        public String getReminbi() {
            return reminbi;
        }

        public String getDollar() {
            return dollar;
        }
    }

    public static class RelationPerson {
        private String username;
        private String telphone;

        public String getUsername() {
            return username;
        }

        public String getTelphone() {
            return telphone;
        }
    }

    public static class CustomerList {
        private String id;
        private String username;
        private String userId;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getUserId() {
            return userId;
        }
    }

    public static class MatchProject {
        private String projectname;
        private String projectId;

        public String getProjectname() {
            return projectname;
        }

        public void setProjectname(String projectname) {
            this.projectname = projectname;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }
    }
}
