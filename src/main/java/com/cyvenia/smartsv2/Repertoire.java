/*
 * Holds an id and nineteen string values: five numbered numeroSMS, profilSMS and acSMS values
 * each, plus interventionSMS, numeroAppel, numeroArrivee and numeroRequete. Objects are built
 * either empty, with every string empty and id 0, or through one of two positional constructors,
 * then read and changed through getters and setters. toString prints every field on one line for
 * logging.
 */
package com.cyvenia.smartsv2;

public class Repertoire {
    /**
     * Stays 0 unless set by the id constructor or by setId.
     */
    private int id;
    /**
     * Each string field starts empty, so an object from the no-arg constructor returns an empty
     * string rather than null from every getter until a setter or constructor stores something
     * else.
     */
    private String numeroSMS1 = "";
    private String numeroSMS2 = "";
    private String numeroSMS3 = "";
    private String numeroSMS4 = "";
    private String numeroSMS5 = "";
    /**
     * Numbered 1 to 5 like numeroSMS, but nothing in this class ties a profilSMS field to the
     * numeroSMS of the same number.
     */
    private String profilSMS1 = "";
    private String profilSMS2 = "";
    private String profilSMS3 = "";
    private String profilSMS4 = "";
    private String profilSMS5 = "";
    /**
     * These four values have no numbered siblings and sit between the profilSMS and acSMS groups
     * in both constructors.
     */
    private String interventionSMS = "";
    private String numeroAppel = "";
    private String numeroArrivee = "";
    private String numeroRequete = "";
    /**
     * The acSMS group is always the last five constructor parameters, after numeroRequete.
     */
    private String acSMS1 = "";
    private String acSMS2 = "";
    private String acSMS3 = "";
    private String acSMS4 = "";
    private String acSMS5 = "";

    /**
     * Leaves id at 0 and every string empty.
     */
    public Repertoire(){}

    /**
     * All nineteen parameters are Strings in field order, so swapped arguments still compile and
     * land in the wrong field; id stays 0. Null arguments are stored as given and replace the
     * empty defaults.
     */
    public Repertoire(String numeroSMS1, String numeroSMS2, String numeroSMS3, String numeroSMS4, String numeroSMS5, String profilSMS1, String profilSMS2, String profilSMS3, String profilSMS4, String profilSMS5, String interventionSMS, String numeroAppel, String numeroArrivee, String numeroRequete, String acSMS1, String acSMS2, String acSMS3, String acSMS4, String acSMS5) {
        this.numeroSMS1 = numeroSMS1;
        this.numeroSMS2 = numeroSMS2;
        this.numeroSMS3 = numeroSMS3;
        this.numeroSMS4 = numeroSMS4;
        this.numeroSMS5 = numeroSMS5;
        this.profilSMS1 = profilSMS1;
        this.profilSMS2 = profilSMS2;
        this.profilSMS3 = profilSMS3;
        this.profilSMS4 = profilSMS4;
        this.profilSMS5 = profilSMS5;
        this.interventionSMS = interventionSMS;
        this.numeroAppel = numeroAppel;
        this.numeroArrivee = numeroArrivee;
        this.numeroRequete = numeroRequete;
        this.acSMS1 = acSMS1;
        this.acSMS2 = acSMS2;
        this.acSMS3 = acSMS3;
        this.acSMS4 = acSMS4;
        this.acSMS5 = acSMS5;
    }

    /**
     * Same assignments as the constructor above, with id set first.
     */
    public Repertoire(int id, String numeroSMS1, String numeroSMS2, String numeroSMS3, String numeroSMS4, String numeroSMS5, String profilSMS1, String profilSMS2, String profilSMS3, String profilSMS4, String profilSMS5, String interventionSMS, String numeroAppel, String numeroArrivee, String numeroRequete, String acSMS1, String acSMS2, String acSMS3, String acSMS4, String acSMS5) {
        this.id = id;
        this.numeroSMS1 = numeroSMS1;
        this.numeroSMS2 = numeroSMS2;
        this.numeroSMS3 = numeroSMS3;
        this.numeroSMS4 = numeroSMS4;
        this.numeroSMS5 = numeroSMS5;
        this.profilSMS1 = profilSMS1;
        this.profilSMS2 = profilSMS2;
        this.profilSMS3 = profilSMS3;
        this.profilSMS4 = profilSMS4;
        this.profilSMS5 = profilSMS5;
        this.interventionSMS = interventionSMS;
        this.numeroAppel = numeroAppel;
        this.numeroArrivee = numeroArrivee;
        this.numeroRequete = numeroRequete;
        this.acSMS1 = acSMS1;
        this.acSMS2 = acSMS2;
        this.acSMS3 = acSMS3;
        this.acSMS4 = acSMS4;
        this.acSMS5 = acSMS5;
    }

    public int getId() {
        return id;
    }

    /**
     * No check on the value; negative or repeated ids are stored as given.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Every getter returns the stored reference, and every setter replaces it with no null or
     * format check.
     */
    public String getNumeroSMS1() {
        return numeroSMS1;
    }

    public void setNumeroSMS1(String numeroSMS1) {
        this.numeroSMS1 = numeroSMS1;
    }

    public String getNumeroSMS2() {
        return numeroSMS2;
    }

    public void setNumeroSMS2(String numeroSMS2) {
        this.numeroSMS2 = numeroSMS2;
    }

    public String getNumeroSMS3() {
        return numeroSMS3;
    }

    public void setNumeroSMS3(String numeroSMS3) {
        this.numeroSMS3 = numeroSMS3;
    }

    public String getNumeroSMS4() {
        return numeroSMS4;
    }

    public void setNumeroSMS4(String numeroSMS4) {
        this.numeroSMS4 = numeroSMS4;
    }

    public String getNumeroSMS5() {
        return numeroSMS5;
    }

    public void setNumeroSMS5(String numeroSMS5) {
        this.numeroSMS5 = numeroSMS5;
    }

    public String getProfilSMS1() {
        return profilSMS1;
    }

    public void setProfilSMS1(String profilSMS1) {
        this.profilSMS1 = profilSMS1;
    }

    public String getProfilSMS2() {
        return profilSMS2;
    }

    public void setProfilSMS2(String profilSMS2) {
        this.profilSMS2 = profilSMS2;
    }

    public String getProfilSMS3() {
        return profilSMS3;
    }

    public void setProfilSMS3(String profilSMS3) {
        this.profilSMS3 = profilSMS3;
    }

    public String getProfilSMS4() {
        return profilSMS4;
    }

    public void setProfilSMS4(String profilSMS4) {
        this.profilSMS4 = profilSMS4;
    }

    public String getProfilSMS5() {
        return profilSMS5;
    }

    public void setProfilSMS5(String profilSMS5) {
        this.profilSMS5 = profilSMS5;
    }

    public String getInterventionSMS() {
        return interventionSMS;
    }

    public void setInterventionSMS(String interventionSMS) {
        this.interventionSMS = interventionSMS;
    }

    public String getNumeroAppel() {
        return numeroAppel;
    }

    public void setNumeroAppel(String numeroAppel) {
        this.numeroAppel = numeroAppel;
    }

    public String getNumeroArrivee() {
        return numeroArrivee;
    }

    public void setNumeroArrivee(String numeroArrivee) {
        this.numeroArrivee = numeroArrivee;
    }

    public String getNumeroRequete() {
        return numeroRequete;
    }

    public void setNumeroRequete(String numeroRequete) {
        this.numeroRequete = numeroRequete;
    }

    public String getAcSMS1() {
        return acSMS1;
    }

    public void setAcSMS1(String acSMS1) {
        this.acSMS1 = acSMS1;
    }

    public String getAcSMS2() {
        return acSMS2;
    }

    public void setAcSMS2(String acSMS2) {
        this.acSMS2 = acSMS2;
    }

    public String getAcSMS3() {
        return acSMS3;
    }

    public void setAcSMS3(String acSMS3) {
        this.acSMS3 = acSMS3;
    }

    public String getAcSMS4() {
        return acSMS4;
    }

    public void setAcSMS4(String acSMS4) {
        this.acSMS4 = acSMS4;
    }

    public String getAcSMS5() {
        return acSMS5;
    }

    public void setAcSMS5(String acSMS5) {
        this.acSMS5 = acSMS5;
    }

    /**
     * Builds one line with id unquoted and each string in single quotes, for example id=3,
     * numeroSMS1='' for an empty value; a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "Repertoire{" +
                "id=" + id +
                ", numeroSMS1='" + numeroSMS1 + '\'' +
                ", numeroSMS2='" + numeroSMS2 + '\'' +
                ", numeroSMS3='" + numeroSMS3 + '\'' +
                ", numeroSMS4='" + numeroSMS4 + '\'' +
                ", numeroSMS5='" + numeroSMS5 + '\'' +
                ", profilSMS1='" + profilSMS1 + '\'' +
                ", profilSMS2='" + profilSMS2 + '\'' +
                ", profilSMS3='" + profilSMS3 + '\'' +
                ", profilSMS4='" + profilSMS4 + '\'' +
                ", profilSMS5='" + profilSMS5 + '\'' +
                ", interventionSMS='" + interventionSMS + '\'' +
                ", numeroAppel='" + numeroAppel + '\'' +
                ", numeroArrivee='" + numeroArrivee + '\'' +
                ", numeroRequete='" + numeroRequete + '\'' +
                ", acSMS1='" + acSMS1 + '\'' +
                ", acSMS2='" + acSMS2 + '\'' +
                ", acSMS3='" + acSMS3 + '\'' +
                ", acSMS4='" + acSMS4 + '\'' +
                ", acSMS5='" + acSMS5 + '\'' +
                '}';
    }
}
