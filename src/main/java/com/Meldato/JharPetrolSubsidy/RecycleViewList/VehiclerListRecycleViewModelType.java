/*
 * Holds one vehicle row's sn, vehname, memberidd and namesn. They are set through the constructor
 * or the setters and read by the vehicle list adapters when they bind.
 */
package com.Meldato.JharPetrolSubsidy.RecycleViewList;

/**
 * One vehicle row; the constructor stores sn, so striping works.
 */
public class VehiclerListRecycleViewModelType {
    /**
     * The adapters shade a row when this is even, so sn 2 is shaded and sn 3 is not.
     */
    private int sn;
    private String vehname;
    private String memberidd;
    private String namesn;

    public VehiclerListRecycleViewModelType(int sn, String vehname, String memberidd, String namesn) {
        this.sn = sn;
        this.vehname = vehname;
        this.memberidd = memberidd;
        this.namesn = namesn;
    }

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public String getVehname() {
        return vehname;
    }

    public void setVehname(String vehname) {
        this.vehname = vehname;
    }

  public String getMemberidd() {
        return memberidd;
    }

    public void setMemberidd(String memberidd) {
        this.memberidd = memberidd;
    }

    public String getNamesn() {
        return namesn;
    }

    public void setNamesn(String namesn) {
        this.namesn = namesn;
    }

}
