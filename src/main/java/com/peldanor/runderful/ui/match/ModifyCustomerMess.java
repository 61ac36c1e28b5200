package com.peldanor.runderful.ui.match;

/**
 * Answer of FO/modifyCustomerMess: the id under which the participant was saved.
 */
public class ModifyCustomerMess {

    private String customerId;

    public String getCustomerId() {
        return customerId;
    }
}
