/*
 * Describes the packages for a match: a result block with a return code and a message, and a list
 * of package types that each tie a package id and a type id to a match id, together with two price
 * strings. Both nested classes are static, so they can be created without an enclosing
 * MatchPackageBean. Every member is private behind a plain getter and setter, and any field left
 * unset is null.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class MatchPackageBean {

    private OpResultBean opResult;
    private List<PackageTypesBean> packageTypes;

    public OpResultBean getOpResult() {
        return opResult;
    }

    public void setOpResult(OpResultBean opResult) {
        this.opResult = opResult;
    }

    public List<PackageTypesBean> getPackageTypes() {
        return packageTypes;
    }

    public void setPackageTypes(List<PackageTypesBean> packageTypes) {
        this.packageTypes = packageTypes;
    }

    public static class OpResultBean {

        /**
         * Typed as Object rather than String, so callers must check its runtime type before
         * casting it to text.
         */
        private Object message;
        private String retCode;

        public Object getMessage() {
            return message;
        }

        public void setMessage(Object message) {
            this.message = message;
        }

        public String getRetCode() {
            return retCode;
        }

        public void setRetCode(String retCode) {
            this.retCode = retCode;
        }
    }

    public static class PackageTypesBean {

        private String packageId;
        /**
         * dollar and renminbi are kept as strings, so this class does no numeric parsing or
         * rounding; callers convert them when they need amounts.
         */
        private String dollar;
        private String renminbi;
        private String packagetypeId;
        private String typename;
        private String matchId;
        /**
         * Also typed as Object, so its type is not fixed by this class.
         */
        private Object isabroad;

        public Object getIsabroad() {
            return isabroad;
        }

        public void setIsabroad(Object isabroad) {
            this.isabroad = isabroad;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public String getDollar() {
            return dollar;
        }

        public void setDollar(String dollar) {
            this.dollar = dollar;
        }

        public String getRenminbi() {
            return renminbi;
        }

        public void setRenminbi(String renminbi) {
            this.renminbi = renminbi;
        }

        public String getPackagetypeId() {
            return packagetypeId;
        }

        public void setPackagetypeId(String packagetypeId) {
            this.packagetypeId = packagetypeId;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public String getMatchId() {
            return matchId;
        }

        public void setMatchId(String matchId) {
            this.matchId = matchId;
        }
    }
}
