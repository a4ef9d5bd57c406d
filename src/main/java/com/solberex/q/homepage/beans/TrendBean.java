package com.solberex.q.homepage.beans;

import java.io.Serializable;

/**
 * Serializable holder of twelve string values with plain getters and setters; no value is parsed,
 * checked or defaulted, so unset fields read as null. Accessor names follow the field names
 * exactly, including upper-case ones such as getLLDPE and getWTI.
 */
public class TrendBean implements Serializable {

    /**
     * Field names mix upper and lower case and each accessor copies its name after get or set, so
     * a field and its accessors must be renamed together.
     */
    private String LLDPE;
    private String LDPE;
    private String diyamo;
    private String diyazh;
    private String lasi;
    private String gongju;
    private String PVC;
    /**
     * These three fields are independent strings; the numeric suffixes carry no behaviour in this
     * class.
     */
    private String qihuo;
    private String qihuo1;
    private String qihuo3;
    /**
     * Values are strings, so any numeric comparison needs parsing by the caller.
     */
    private String WTI;
    private String BRENT;

    public String getLLDPE() {
        return LLDPE;
    }

    public void setLLDPE(String LLDPE) {
        this.LLDPE = LLDPE;
    }

    public String getLDPE() {
        return LDPE;
    }

    public void setLDPE(String LDPE) {
        this.LDPE = LDPE;
    }

    public String getDiyamo() {
        return diyamo;
    }

    public void setDiyamo(String diyamo) {
        this.diyamo = diyamo;
    }

    public String getDiyazh() {
        return diyazh;
    }

    public void setDiyazh(String diyazh) {
        this.diyazh = diyazh;
    }

    public String getLasi() {
        return lasi;
    }

    public void setLasi(String lasi) {
        this.lasi = lasi;
    }

    public String getGongju() {
        return gongju;
    }

    public void setGongju(String gongju) {
        this.gongju = gongju;
    }

    public String getPVC() {
        return PVC;
    }

    public void setPVC(String PVC) {
        this.PVC = PVC;
    }

    public String getQihuo() {
        return qihuo;
    }

    public void setQihuo(String qihuo) {
        this.qihuo = qihuo;
    }

    public String getQihuo1() {
        return qihuo1;
    }

    public void setQihuo1(String qihuo1) {
        this.qihuo1 = qihuo1;
    }

    public String getQihuo3() {
        return qihuo3;
    }

    public void setQihuo3(String qihuo3) {
        this.qihuo3 = qihuo3;
    }

    public String getWTI() {
        return WTI;
    }

    public void setWTI(String WTI) {
        this.WTI = WTI;
    }

    public String getBRENT() {
        return BRENT;
    }

    public void setBRENT(String BRENT) {
        this.BRENT = BRENT;
    }
}
