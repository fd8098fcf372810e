package com.cyvenia.smartsv2;

/**
 * Data holder for the call cascade settings returned by BDD.getAppelBoucle(). dureeAppel is the
 * length of each call in seconds; 0 turns the cascade off.
 */
public class AppelBoucle {

    private int id;
    private int dureeAppel;
    private boolean smsCumuler;
    private boolean stopSMS;

    public AppelBoucle() {
    }

    public AppelBoucle(int id, int dureeAppel, boolean smsCumuler, boolean stopSMS) {
        this.id = id;
        this.dureeAppel = dureeAppel;
        this.smsCumuler = smsCumuler;
        this.stopSMS = stopSMS;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDureeAppel() {
        return dureeAppel;
    }

    public void setDureeAppel(int dureeAppel) {
        this.dureeAppel = dureeAppel;
    }

    public boolean isSmsCumuler() {
        return smsCumuler;
    }

    public void setSmsCumuler(boolean smsCumuler) {
        this.smsCumuler = smsCumuler;
    }

    public boolean isStopSMS() {
        return stopSMS;
    }

    public void setStopSMS(boolean stopSMS) {
        this.stopSMS = stopSMS;
    }

    @Override
    public String toString() {
        return "AppelBoucle{" +
                "id=" + id +
                ", dureeAppel=" + dureeAppel +
                ", smsCumuler=" + smsCumuler +
                ", stopSMS=" + stopSMS +
                '}';
    }
}
