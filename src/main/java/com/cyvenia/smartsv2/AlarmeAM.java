package com.cyvenia.smartsv2;

/**
 * Data holder for the no-movement alarm settings returned by BDD.getAlarmeAM().
 * AbsenceMouvementService reads getTemps() as the countdown length in seconds.
 */
public class AlarmeAM {

    private int id;
    private boolean active;
    private String type;
    private int duree_pa;
    private int temps;
    private boolean annule;

    public AlarmeAM() {
    }

    public AlarmeAM(int id, boolean active, String type, int duree_pa, int temps, boolean annule) {
        this.id = id;
        this.active = active;
        this.type = type;
        this.duree_pa = duree_pa;
        this.temps = temps;
        this.annule = annule;
    }

    /**
     * Leaves id at its default of 0.
     */
    public AlarmeAM(boolean active, String type, int duree_pa, int temps, boolean annule) {
        this.active = active;
        this.type = type;
        this.duree_pa = duree_pa;
        this.temps = temps;
        this.annule = annule;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDuree_pa() {
        return duree_pa;
    }

    public void setDuree_pa(int duree_pa) {
        this.duree_pa = duree_pa;
    }

    /**
     * Seconds, as AbsenceMouvementService multiplies it by 1000.
     */
    public int getTemps() {
        return temps;
    }

    public void setTemps(int temps) {
        this.temps = temps;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isAnnule() {
        return annule;
    }

    public void setAnnule(boolean annule) {
        this.annule = annule;
    }

    @Override
    public String toString() {
        return "AlarmeAM{" +
                "id=" + id +
                ", active=" + active +
                ", type='" + type + '\'' +
                ", duree_pa=" + duree_pa +
                ", temps=" + temps +
                ", annule=" + annule +
                '}';
    }


}
