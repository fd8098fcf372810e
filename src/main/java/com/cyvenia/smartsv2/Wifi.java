package com.cyvenia.smartsv2;

/**
 * Data holder for one known wifi zone: the BSSID and the zone name shown for it.
 */
public class Wifi {

    private int id;
    private String adresseMac;
    private String nomZone;

    public Wifi() {
    }

    public Wifi(int id, String adresseMac, String nomZone) {
        this.id = id;
        this.adresseMac = adresseMac;
        this.nomZone = nomZone;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    @Override
    public String toString() {
        return "Wifi{" +
                "id=" + id +
                ", adresseMac='" + adresseMac + '\'' +
                ", nomZone='" + nomZone + '\'' +
                '}';
    }
}
