package com.cyvenia.smartsv2;

/**
 * Data holder for one NFC tag: its address and the zone name shown for it.
 */
public class NFC {

    private int id;
    private String adresseMac;
    private String nomZone;

    public NFC() {
    }

    public NFC(int id, String adresseMac, String nomZone) {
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
        return "NFC{" +
                "id=" + id +
                ", adresseMac='" + adresseMac + '\'' +
                ", nomZone='" + nomZone + '\'' +
                '}';
    }
}
