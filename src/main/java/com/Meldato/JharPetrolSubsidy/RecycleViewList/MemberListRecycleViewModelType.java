package com.Meldato.JharPetrolSubsidy.RecycleViewList;

/**
 * Holds one member row; sn is the row's position, which the adapter uses for striping.
 */
public class MemberListRecycleViewModelType {
    private int sn;
    private int genid;
    private String memberidd;
    private String namesn;

    /**
     * Even sn values get the shaded background, so every other row is shaded.
     */
    public MemberListRecycleViewModelType(int sn,int genid, String memberidd, String namesn) {
        this.sn = sn;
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
