/*
 * Holds ten values (an int id, two other ints, five booleans and two strings) in a plain mutable
 * object with no validation or logic of its own. Callers build it through one of two constructors,
 * or through the empty one followed by setters, and read each value back through a matching
 * getter. toString prints every field in declaration order, which is useful in logs.
 */
package com.cyvenia.smartsv2;

/**
 * Setters and getters only copy values in and out, so any range or null rules for these fields
 * must be enforced by callers.
 */
public class ParametreC {

    private int  id;
    private int dureeReactivation;
    private boolean premiereSaisieManuelle;
    private boolean desactivationCharge;
    private int dureeArretGps;
    private String localisationAgression;
    private boolean masquerMode;
    private String interfaceSmartWatch;
    private boolean interfaceSmartWatchPlus;
    private boolean sonSysteme;

    /**
     * Leaves every field at its Java default: the three ints are 0, the five booleans are false
     * and the two strings are null until a setter runs.
     */
    public ParametreC() {
    }

    /**
     * Full constructor that sets all ten fields in order, id included, for a caller that already
     * knows the id.
     */
    public ParametreC(int id, int dureeReactivation, boolean premiereSaisieManuelle, boolean desactivationCharge, int dureeArretGps, String localisationAgression, boolean masquerMode, String interfaceSmartWatch, boolean interfaceSmartWatchPlus, boolean sonSysteme) {
        this.id = id;
        this.dureeReactivation = dureeReactivation;
        this.premiereSaisieManuelle = premiereSaisieManuelle;
        this.desactivationCharge = desactivationCharge;
        this.dureeArretGps = dureeArretGps;
        this.localisationAgression = localisationAgression;
        this.masquerMode = masquerMode;
        this.interfaceSmartWatch = interfaceSmartWatch;
        this.interfaceSmartWatchPlus = interfaceSmartWatchPlus;
        this.sonSysteme = sonSysteme;
    }

    /**
     * Same as the full constructor but without an id, so id stays 0 until setId is called; because
     * every parameter is a positional int, boolean or String, swapping two arguments of the same
     * type still compiles.
     */
    public ParametreC(int dureeReactivation, boolean premiereSaisieManuelle, boolean desactivationCharge, int dureeArretGps, String localisationAgression, boolean masquerMode, String interfaceSmartWatch, boolean interfaceSmartWatchPlus, boolean sonSysteme) {
        this.dureeReactivation = dureeReactivation;
        this.premiereSaisieManuelle = premiereSaisieManuelle;
        this.desactivationCharge = desactivationCharge;
        this.dureeArretGps = dureeArretGps;
        this.localisationAgression = localisationAgression;
        this.masquerMode = masquerMode;
        this.interfaceSmartWatch = interfaceSmartWatch;
        this.interfaceSmartWatchPlus = interfaceSmartWatchPlus;
        this.sonSysteme = sonSysteme;
    }

    public int getId() {
        return id;
    }

    /**
     * Id is the only field absent from one constructor, so this setter is how an object built
     * without one gets its id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getDureeReactivation() {
        return dureeReactivation;
    }

    public void setDureeReactivation(int dureeReactivation) {
        this.dureeReactivation = dureeReactivation;
    }

    public boolean isPremiereSaisieManuelle() {
        return premiereSaisieManuelle;
    }

    public void setPremiereSaisieManuelle(boolean premiereSaisieManuelle) {
        this.premiereSaisieManuelle = premiereSaisieManuelle;
    }

    public boolean isDesactivationCharge() {
        return desactivationCharge;
    }

    public void setDesactivationCharge(boolean desactivationCharge) {
        this.desactivationCharge = desactivationCharge;
    }

    public int getDureeArretGps() {
        return dureeArretGps;
    }

    public void setDureeArretGps(int dureeArretGps) {
        this.dureeArretGps = dureeArretGps;
    }

    public String getLocalisationAgression() {
        return localisationAgression;
    }

    public void setLocalisationAgression(String localisationAgression) {
        this.localisationAgression = localisationAgression;
    }

    public boolean isMasquerMode() {
        return masquerMode;
    }

    public void setMasquerMode(boolean masquerMode) {
        this.masquerMode = masquerMode;
    }

    public String getInterfaceSmartWatch() {
        return interfaceSmartWatch;
    }

    public void setInterfaceSmartWatch(String interfaceSmartWatch) {
        this.interfaceSmartWatch = interfaceSmartWatch;
    }

    public boolean isInterfaceSmartWatchPlus() {
        return interfaceSmartWatchPlus;
    }

    public void setInterfaceSmartWatchPlus(boolean interfaceSmartWatchPlus) {
        this.interfaceSmartWatchPlus = interfaceSmartWatchPlus;
    }

    public boolean isSonSysteme() {
        return sonSysteme;
    }

    public void setSonSysteme(boolean sonSysteme) {
        this.sonSysteme = sonSysteme;
    }

    @Override
    public String toString() {
        // The two String fields are wrapped in single quotes and a null one prints as null; for
        // example a default-constructed object prints id=0, the other ints 0 and every boolean
        // false.
        return "ParametreC{" +
                "id=" + id +
                ", dureeReactivation=" + dureeReactivation +
                ", premiereSaisieManuelle=" + premiereSaisieManuelle +
                ", desactivationCharge=" + desactivationCharge +
                ", dureeArretGps=" + dureeArretGps +
                ", localisationAgression='" + localisationAgression + '\'' +
                ", masquerMode=" + masquerMode +
                ", interfaceSmartWatch='" + interfaceSmartWatch + '\'' +
                ", interfaceSmartWatchPlus=" + interfaceSmartWatchPlus +
                ", sonSysteme=" + sonSysteme +
                '}';
    }

}
