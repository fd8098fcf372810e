/*
 * Holds one location record: an int id, a date, latitude and longitude kept as strings, four
 * optional text fields, a float precision and a history string. The five constructors differ only
 * in which fields they fill, and any field a constructor skips keeps its declared default. Getters
 * and setters read and replace single fields with no parsing or range checks, and toString prints
 * every field.
 */
package com.cyvenia.smartsv2;

public class Localisation {

    private int id;
    /**
     * date, latitude and longitude have no initializer, so they stay null after the no-argument
     * constructor; the other text fields start as an empty string instead.
     */
    private String date;
    /**
     * Coordinates are stored as text; nothing here checks that they parse as numbers or fall in a
     * valid range.
     */
    private String latitude;
    private String longitude;
    private String manuelle = "";
    private String adresseMac= "";
    private String nomZone ="";
    private float precision = 0;
    private String historique = "";

    public Localisation() {
    }

    /**
     * Leaves precision at 0 and historique at the empty string.
     */
    public Localisation(int id,String date, String latitude, String longitude, String manuelle, String adresseMac, String nomZone) {
        this.id = id;
        this.date = date;
        this.latitude = latitude;
        this.longitude = longitude;
        this.manuelle = manuelle;
        this.adresseMac = adresseMac;
        this.nomZone = nomZone;
    }

    public Localisation(int id, String date, String latitude, String longitude, String manuelle, String adresseMac, String nomZone, float precision) {
        this.id = id;
        this.date = date;
        this.latitude = latitude;
        this.longitude = longitude;
        this.manuelle = manuelle;
        this.adresseMac = adresseMac;
        this.nomZone = nomZone;
        this.precision = precision;
    }

    public Localisation(int id, String date, String latitude, String longitude, String manuelle, String adresseMac, String nomZone, float precision, String historique) {
        this.id = id;
        this.date = date;
        this.latitude = latitude;
        this.longitude = longitude;
        this.manuelle = manuelle;
        this.adresseMac = adresseMac;
        this.nomZone = nomZone;
        this.precision = precision;
        this.historique = historique;
    }

    /**
     * There is no id parameter, so id keeps the int default of 0.
     */
    public Localisation(String date, String latitude, String longitude, String manuelle, String adresseMac, String nomZone, float precision, String historique) {
        this.date = date;
        this.latitude = latitude;
        this.longitude = longitude;
        this.manuelle = manuelle;
        this.adresseMac = adresseMac;
        this.nomZone = nomZone;
        this.precision = precision;
        this.historique = historique;
    }

    /**
     * Sets only four fields: id and precision stay 0, and adresseMac, nomZone and historique stay
     * empty strings.
     */
    public Localisation(String date, String latitude, String longitude, String manuelle) {
        this.date = date;
        this.latitude = latitude;
        this.longitude = longitude;
        this.manuelle = manuelle;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getManuelle() {
        return manuelle;
    }

    public void setManuelle(String manuelle) {
        this.manuelle = manuelle;
    }

    public String getAdresseMac() {
        return adresseMac;
    }

    public void setAdresseMac(String adresseMac) {
        this.adresseMac = adresseMac;
    }

    public String getNomZone() {
        return nomZone;
    }

    public void setNomZone(String nomZone) {
        this.nomZone = nomZone;
    }

    public float getPrecision() {
        return precision;
    }

    public void setPrecision(float precision) {
        this.precision = precision;
    }

    public String getHistorique() {
        return historique;
    }

    public void setHistorique(String historique) {
        this.historique = historique;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and a null prints as 'null'. For example, new
        // Localisation("d", "1", "2", "m") gives Localisation{id=0, date='d', latitude='1',
        // longitude='2', manuelle='m', adresseMac='', nomZone='', precision=0.0, historique=''}.
        return "Localisation{" +
                "id=" + id +
                ", date='" + date + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", manuelle='" + manuelle + '\'' +
                ", adresseMac='" + adresseMac + '\'' +
                ", nomZone='" + nomZone + '\'' +
                ", precision=" + precision +
                ", historique='" + historique + '\'' +
                '}';
    }
}
