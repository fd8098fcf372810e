package com.cyvenia.smartsv2;

/**
 * Plain data holder for a second alarm configuration. It has the same fields as AlarmeAM plus
 * angle.
 */
public class AlarmePV {

    private int id;
    private boolean active;
    private String type;
    private int duree_pa;
    private int angle;
    private int temps;
    private boolean annule;

    public AlarmePV() {
    }

    public AlarmePV(int id, boolean active, String type, int duree_pa, int angle, int temps, boolean annule) {
        this.id = id;
        this.active = active;
        this.type = type;
        this.duree_pa = duree_pa;
        this.angle = angle;
        this.temps = temps;
        this.annule = annule;
    }

    /**
     * Leaves id at its default of 0.
     */
    public AlarmePV(boolean active, String type, int duree_pa, int angle, int temps, boolean annule) {
        this.active = active;
        this.type = type;
        this.duree_pa = duree_pa;
        this.angle = angle;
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

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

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
        // Wraps type in single quotes, so a null type prints as 'null'.
        return "AlarmePV{" +
                "id=" + id +
                ", active=" + active +
                ", type='" + type + '\'' +
                ", duree_pa=" + duree_pa +
                ", angle=" + angle +
                ", temps=" + temps +
                ", annule=" + annule +
                '}';
    }


}
