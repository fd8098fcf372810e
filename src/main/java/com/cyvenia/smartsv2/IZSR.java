/*
 * Holds one IZSR settings record as a plain data object, with a getter and setter for each field
 * and a toString that lists them all. The two full constructors differ only in whether the id is
 * supplied; the one without it leaves id at 0. IZSRService reads duree_pa from the stored record
 * and adds it to the minute count it broadcasts during its countdown.
 */
package com.cyvenia.smartsv2;

public class IZSR {

    /**
     * Stays 0 when the id-less constructor or the no-argument constructor is used.
     */
    private int id;
    private boolean active; //1 actif ligne du haut et 0 ligne du bas
    private int duree;
    private String type; //ligne du milieu - 3 minutes et 4 boutons
    /**
     * IZSRService adds this value to the remaining minutes it broadcasts, so with 5 minutes
     * counted and duree_pa of 2, the first value sent is 7.
     */
    private int duree_pa;
    private boolean mode;// 1 simple et 0 compteur
    private boolean compteur;//compteur temps restant ou total

    private boolean choix;
    private int dureePredefini1;
    private int dureePredefini2;
    private int dureePredefini3;

    private boolean saisie;




    /**
     * Leaves every field at its Java default (0, false or null), to be filled through the setters.
     */
    public IZSR() {
    }

    public IZSR(int id, boolean active, int duree, String type, int duree_pa, boolean mode, boolean compteur, boolean choix, int dureePredefini1, int dureePredefini2, int dureePredefini3, boolean saisie) {
        this.id = id;
        this.active = active;
        this.duree = duree;
        this.type = type;
        this.duree_pa = duree_pa;
        this.mode = mode;
        this.compteur = compteur;
        this.choix = choix;
        this.dureePredefini1 = dureePredefini1;
        this.dureePredefini2 = dureePredefini2;
        this.dureePredefini3 = dureePredefini3;
        this.saisie = saisie;
    }

    /**
     * Same as the constructor above but without an id, so id stays 0.
     */
    public IZSR(boolean active, int duree, String type, int duree_pa, boolean mode, boolean compteur, boolean choix, int dureePredefini1, int dureePredefini2, int dureePredefini3, boolean saisie) {
        this.active = active;
        this.duree = duree;
        this.type = type;
        this.duree_pa = duree_pa;
        this.mode = mode;
        this.compteur = compteur;
        this.choix = choix;
        this.dureePredefini1 = dureePredefini1;
        this.dureePredefini2 = dureePredefini2;
        this.dureePredefini3 = dureePredefini3;
        this.saisie = saisie;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getDuree() {
        return duree;
    }

    public void setDuree(int duree) {
        this.duree = duree;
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

    public boolean isMode() {
        return mode;
    }

    public void setMode(boolean mode) {
        this.mode = mode;
    }

    public boolean isCompteur() {
        return compteur;
    }

    public void setCompteur(boolean compteur) {
        this.compteur = compteur;
    }

    public boolean isChoix() {
        return choix;
    }

    public void setChoix(boolean choix) {
        this.choix = choix;
    }

    public int getDureePredefini1() {
        return dureePredefini1;
    }

    public void setDureePredefini1(int dureePredefini1) {
        this.dureePredefini1 = dureePredefini1;
    }

    public int getDureePredefini2() {
        return dureePredefini2;
    }

    public void setDureePredefini2(int dureePredefini2) {
        this.dureePredefini2 = dureePredefini2;
    }

    public int getDureePredefini3() {
        return dureePredefini3;
    }

    public void setDureePredefini3(int dureePredefini3) {
        this.dureePredefini3 = dureePredefini3;
    }

    public boolean isSaisie() {
        return saisie;
    }

    public void setSaisie(boolean saisie) {
        this.saisie = saisie;
    }

    @Override
    public String toString() {
        // type is the only field wrapped in quotes, since it is the only String; a null type
        // prints as 'null'.
        return "IZSR{" +
                "id=" + id +
                ", active=" + active +
                ", duree=" + duree +
                ", type='" + type + '\'' +
                ", duree_pa=" + duree_pa +
                ", mode=" + mode +
                ", compteur=" + compteur +
                ", choix=" + choix +
                ", dureePredefini1=" + dureePredefini1 +
                ", dureePredefini2=" + dureePredefini2 +
                ", dureePredefini3=" + dureePredefini3 +
                ", saisie=" + saisie +
                '}';
    }
}
