/*
 * Holds a result status together with a list of extra services, each with an id, a name and two
 * prices. All values are plain strings, and no code here parses or checks them.
 */
package com.peldanor.runderful.ui.match;

import com.peldanor.runderful.pojo.CommonResult;

import java.util.List;

/**
 * Both fields stay null until their setters are called.
 */
public class PackageOtherSerInfo {
    private CommonResult commonResult;
    private List<OtherServices> otherServices;
    
    public CommonResult getCommonResult() {
        return commonResult;
    }

    public void setCommonResult(CommonResult commonResult) {
        this.commonResult = commonResult;
    }

    public List<OtherServices> getOtherServices() {
        return otherServices;
    }

    public void setOtherServices(List<OtherServices> otherServices) {
        this.otherServices = otherServices;
    }

    /**
     * Static nested, so it can be created without an enclosing PackageOtherSerInfo.
     */
    public static class OtherServices{
        /**
         * Both prices are kept as raw strings; callers must parse them before doing any
         * arithmetic.
         */
        private String dollar;
        private String otherServiceId;
        private String renminbi;
        private String servicesName;
        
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
        public String getServicesName() {
            return servicesName;
        }
        public void setServicesName(String servicesName) {
            this.servicesName = servicesName;
        }
        public String getOtherServiceId() {
            return otherServiceId;
        }
        public void setOtherServiceId(String otherServiceId) {
            this.otherServiceId = otherServiceId;
        }
        
    }

    
}
