package com.cyvenia.smartsv2;

/**
 * Plain data holder with no logic of its own. Every field can be read and replaced through its
 * getter and setter.
 */
public class AlarmeBluetooth {

    private int id;
    private String nom;
    private int dureePrealarme;
    private int compteurFaute;
    private int dureeRechercheNormal;
    private int dureeRecherchePrealarme;

    public AlarmeBluetooth() {
    }

    /**
     * Leaves id at its default of 0. nom is stored as given and may be null.
     */
    public AlarmeBluetooth(String nom, int dureePrealarme, int compteurFaute, int dureeRechercheNormal, int dureeRecherchePrealarme) {
        this.nom = nom;
        this.dureePrealarme = dureePrealarme;
        this.compteurFaute = compteurFaute;
        this.dureeRechercheNormal = dureeRechercheNormal;
        this.dureeRecherchePrealarme = dureeRecherchePrealarme;
    }

    public AlarmeBluetooth(int id, String nom, int dureePrealarme, int compteurFaute, int dureeRechercheNormal, int dureeRecherchePrealarme) {
        this.id = id;
        this.nom = nom;
        this.dureePrealarme = dureePrealarme;
        this.compteurFaute = compteurFaute;
        this.dureeRechercheNormal = dureeRechercheNormal;
        this.dureeRecherchePrealarme = dureeRecherchePrealarme;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public int getDureePrealarme() {
        return dureePrealarme;
    }

    public void setDureePrealarme(int dureePrealarme) {
        this.dureePrealarme = dureePrealarme;
    }

    public int getCompteurFaute() {
        return compteurFaute;
    }

    public void setCompteurFaute(int compteurFaute) {
        this.compteurFaute = compteurFaute;
    }

    public int getDureeRechercheNormal() {
        return dureeRechercheNormal;
    }

    public void setDureeRechercheNormal(int dureeRechercheNormal) {
        this.dureeRechercheNormal = dureeRechercheNormal;
    }

    public int getDureeRecherchePrealarme() {
        return dureeRecherchePrealarme;
    }

    public void setDureeRecherchePrealarme(int dureeRecherchePrealarme) {
        this.dureeRecherchePrealarme = dureeRecherchePrealarme;
    }

    /**
     * Wraps nom in single quotes, so a null nom prints as 'null'.
     */
    @Override
    public String toString() {
        return "AlarmeBluetooth{" +
                "id=" + id +
                ", nom='" + nom + '\'' +
                ", dureePrealarme=" + dureePrealarme +
                ", compteurFaute=" + compteurFaute +
                ", dureeRechercheNormal=" + dureeRechercheNormal +
                ", dureeRecherchePrealarme=" + dureeRecherchePrealarme +
                '}';
    }
}
