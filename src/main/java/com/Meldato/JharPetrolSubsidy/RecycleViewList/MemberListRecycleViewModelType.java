package com.Meldato.JharPetrolSubsidy.RecycleViewList;

/**
 * Holds one member row; the sn parameter is not stored, so getSn() returns 0 until setSn is
 * called.
 */
public class MemberListRecycleViewModelType {
    private int sn;
    private int genid;
    private String memberidd;
    private String namesn;

    /**
     * With sn left at 0 every row counts as even and gets the shaded background.
     */
    public MemberListRecycleViewModelType(int sn,int genid, String memberidd, String namesn) {
        this.genid = genid;
        this.memberidd = memberidd;
        this.namesn = namesn;
    }

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public int getGenid() {
        return genid;
    }

    public void setGenid(int genid) {
        this.genid = genid;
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
