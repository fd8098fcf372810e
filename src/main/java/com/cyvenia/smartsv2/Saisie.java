package com.cyvenia.smartsv2;

/**
 * Data holder for one zone name offered for a manual location.
 */
public class Saisie {

    private int id;
    private String nomZone;

    public Saisie() {
    }

    public Saisie(int id, String nomZone) {
        this.id = id;
        this.nomZone = nomZone;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNomZone() {
        return nomZone;
    }

    public void setNomZone(String nomZone) {
        this.nomZone = nomZone;
    }

    @Override
    public String toString() {
        return "Saisie{" +
                "id=" + id +
                ", nomZone='" + nomZone + '\'' +
                '}';
    }
}
