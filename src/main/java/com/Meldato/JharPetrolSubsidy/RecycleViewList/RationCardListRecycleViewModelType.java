/*
 * Holds one row of the ration card list: a serial number, a name, a vehicle number, a message text
 * and a status code. All five are set once in the constructor and are only read back through
 * getters.
 */
package com.Meldato.JharPetrolSubsidy.RecycleViewList;

/**
 * One row of the ration card list; status 0 marks the row invalid.
 */
public class RationCardListRecycleViewModelType {
    private int sn;
    private String name;
    private String vehicleno;
    private String txtmsg;
    private int status;

    public RationCardListRecycleViewModelType(int sn, String name, String vehicleno, String txtmsg, int status) {
        this.sn = sn;
        this.name = name;
        this.vehicleno = vehicleno;
        this.txtmsg = txtmsg;
        this.status = status;
    }

    public int getSn() {
        return sn;
    }

    public String getName() {
        return name;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public String getTxtmsg() {
        return txtmsg;
    }

    public int getStatus() {
        return status;
    }
}
