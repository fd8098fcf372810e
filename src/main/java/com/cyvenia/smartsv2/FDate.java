package com.cyvenia.smartsv2;

/**
 * Data holder for the end date of the configuration returned by BDD.getFDate().
 */
public class FDate {

    private int id;
    private String fDateFin;
    private boolean fDateCheck;

    public FDate() {
    }

    public FDate(int id, String fDateFin, boolean fDateCheck) {
        this.id = id;
        this.fDateFin = fDateFin;
        this.fDateCheck = fDateCheck;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFDateFin() {
        return fDateFin;
    }

    public void setFDateFin(String fDateFin) {
        this.fDateFin = fDateFin;
    }

    public boolean isFDateCheck() {
        return fDateCheck;
    }

    public void setFDateCheck(boolean fDateCheck) {
        this.fDateCheck = fDateCheck;
    }

    @Override
    public String toString() {
        return "FDate{" +
                "id=" + id +
                ", fDateFin='" + fDateFin + '\'' +
                ", fDateCheck=" + fDateCheck +
                '}';
    }
}
