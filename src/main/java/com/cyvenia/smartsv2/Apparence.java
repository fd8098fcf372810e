package com.cyvenia.smartsv2;

/**
 * Data holder for the colour and logo settings returned by BDD.getApparence().
 */
public class Apparence {

    private int id;
    private String couleur;
    private String logo;

    public Apparence() {
    }

    public Apparence(int id, String couleur, String logo) {
        this.id = id;
        this.couleur = couleur;
        this.logo = logo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCouleur() {
        return couleur;
    }

    public void setCouleur(String couleur) {
        this.couleur = couleur;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public String toString() {
        return "Apparence{" +
                "id=" + id +
                ", couleur='" + couleur + '\'' +
                ", logo='" + logo + '\'' +
                '}';
    }
}
