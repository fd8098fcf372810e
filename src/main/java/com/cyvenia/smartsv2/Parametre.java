/*
 * Holds one set of settings: two int values, several boolean switches, a float GPS precision and a
 * protocol string. Two constructors fill every field, with or without an id, and the no-argument
 * one leaves the defaults. Setters store values unchecked, and toString prints all fields.
 */
package com.cyvenia.smartsv2;

public class Parametre {
    private int id;
    /**
     * The int fields have no initializer and start at 0.
     */
    private int perte_reseau_gsm;
    private int gps_temps_rafr;
    private boolean manuelle_active = false;
    private boolean redemarrage_flash = false;
    private boolean redemarrage_sonore = false ;
    private float precision_gps = 0;
    private boolean lock_alert = false;
    /**
     * The other initializers match the Java defaults, but protocole starts as an empty string
     * rather than null.
     */
    private String protocole = "";


    public Parametre() {
    }

    /**
     * The parameter order puts gps_temps_rafr before perte_reseau_gsm, the reverse of the field
     * declarations. Swapping these two int arguments at a call site still compiles, so nothing
     * catches the mistake.
     */
    public Parametre(int id, int gps_temps_rafr, int perte_reseau_gsm, boolean manuelle_active, boolean redemarrage_flash, boolean redemarrage_sonore, float precision_gps, boolean lock_alert, String protocole) {
        this.id = id;
        this.gps_temps_rafr = gps_temps_rafr;
        this.perte_reseau_gsm = perte_reseau_gsm;
        this.manuelle_active = manuelle_active;
        this.redemarrage_flash = redemarrage_flash;
        this.redemarrage_sonore = redemarrage_sonore;
        this.precision_gps = precision_gps;
        this.lock_alert = lock_alert;
        this.protocole = protocole;
    }

    /**
     * Takes the same argument order as above, without the id, which stays 0.
     */
    public Parametre(int gps_temps_rafr, int perte_reseau_gsm, boolean manuelle_active, boolean redemarrage_flash, boolean redemarrage_sonore, float precision_gps, boolean lock_alert, String protocole) {
        this.gps_temps_rafr = gps_temps_rafr;
        this.perte_reseau_gsm = perte_reseau_gsm;
        this.manuelle_active = manuelle_active;
        this.redemarrage_flash = redemarrage_flash;
        this.redemarrage_sonore = redemarrage_sonore;
        this.precision_gps = precision_gps;
        this.lock_alert = lock_alert;
        this.protocole = protocole;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPerte_reseau_gsm() {
        return perte_reseau_gsm;
    }

    public void setPerte_reseau_gsm(int perte_reseau_gsm) {
        this.perte_reseau_gsm = perte_reseau_gsm;
    }

    public int getGps_temps_rafr() {
        return gps_temps_rafr;
    }

    public void setGps_temps_rafr(int gps_temps_rafr) {
        this.gps_temps_rafr = gps_temps_rafr;
    }

    public boolean isManuelle_active() {
        return manuelle_active;
    }

    public void setManuelle_active(boolean manuelle_active) {
        this.manuelle_active = manuelle_active;
    }

    public boolean isRedemarrage_flash() {
        return redemarrage_flash;
    }

    public void setRedemarrage_flash(boolean redemarrage_flash) {
        this.redemarrage_flash = redemarrage_flash;
    }

    public boolean isRedemarrage_sonore() {
        return redemarrage_sonore;
    }

    public void setRedemarrage_sonore(boolean redemarrage_sonore) {
        this.redemarrage_sonore = redemarrage_sonore;
    }

    public float getPrecision_gps() {
        return precision_gps;
    }

    public void setPrecision_gps(float precision_gps) {
        this.precision_gps = precision_gps;
    }

    public boolean isLock_alert() {
        return lock_alert;
    }

    public void setLock_alert(boolean lock_alert) {
        this.lock_alert = lock_alert;
    }

    public String getProtocole() {
        return protocole;
    }

    public void setProtocole(String protocole) {
        this.protocole = protocole;
    }

    @Override
    public String toString() {
        // Prints fields in constructor order, not declaration order. A default instance gives
        // Parametre{id=0, gps_temps_rafr=0, perte_reseau_gsm=0, manuelle_active=false,
        // redemarrage_flash=false, redemarrage_sonore=false, precision_gps=0.0, lock_alert=false,
        // protocole=''}.
        return "Parametre{" +
                "id=" + id +
                ", gps_temps_rafr=" + gps_temps_rafr +
                ", perte_reseau_gsm=" + perte_reseau_gsm +
                ", manuelle_active=" + manuelle_active +
                ", redemarrage_flash=" + redemarrage_flash +
                ", redemarrage_sonore=" + redemarrage_sonore +
                ", precision_gps=" + precision_gps +
                ", lock_alert=" + lock_alert +
                ", protocole='" + protocole + '\'' +
                '}';
    }
}
