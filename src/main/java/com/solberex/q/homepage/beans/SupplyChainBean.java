/*
 * Flat record of twelve fields, eleven strings and one int, each with a plain getter and setter.
 * Nothing is validated or defaulted: string getters return null when unset, and the accessor names
 * keep the underscored field names.
 */
package com.solberex.q.homepage.beans;

public class SupplyChainBean {

    /**
     * Setters accept null and any string without checks.
     */
    private String pub_mobile;
    private String input_admin;
    /**
     * The only numeric field; it reads 0 until set, which cannot be told apart from an explicit 0.
     */
    private int product_id;
    private String name;
    private String logo;
    private String feature;
    private String org_name;
    /**
     * Kept as text like the rate and time fields below; any parsing into numbers is left to the
     * code that reads them.
     */
    private String max_loan_limit;
    private String min_rate;
    private String time_limit;
    /**
     * A single string, not a list; any structure inside it is up to whoever sets and reads it.
     */
    private String application_list;
    private String agreement;

    public String getPub_mobile() {
        return pub_mobile;
    }

    public void setPub_mobile(String pub_mobile) {
        this.pub_mobile = pub_mobile;
    }

    public String getInput_admin() {
        return input_admin;
    }

    public void setInput_admin(String input_admin) {
        this.input_admin = input_admin;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getMax_loan_limit() {
        return max_loan_limit;
    }

    public void setMax_loan_limit(String max_loan_limit) {
        this.max_loan_limit = max_loan_limit;
    }

    public String getMin_rate() {
        return min_rate;
    }

    public void setMin_rate(String min_rate) {
        this.min_rate = min_rate;
    }

    public String getTime_limit() {
        return time_limit;
    }

    public void setTime_limit(String time_limit) {
        this.time_limit = time_limit;
    }

    public String getApplication_list() {
        return application_list;
    }

    public void setApplication_list(String application_list) {
        this.application_list = application_list;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }
}
