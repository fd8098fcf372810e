/*
 * Holds one licence record as a plain data object with getters, setters and a toString listing
 * every field. The constructor without an id leaves it at 0. dossierExistant starts as false
 * unless a constructor or setter changes it.
 */
package com.cyvenia.smartsv2;

public class Licence {

    /**
     * Public although it also has a getter and setter, so callers can set it either way.
     */
    public int id;
    private boolean dossierExistant = false;
    private String dateConfig;
    private String version;

    public Licence() {
    }

    public Licence(int id, boolean dossierExistant, String dateConfig, String version) {
        this.id = id;
        this.dossierExistant = dossierExistant;
        this.dateConfig = dateConfig;
        this.version = version;
    }

    public Licence(boolean dossierExistant, String dateConfig, String version) {
        this.dossierExistant = dossierExistant;
        this.dateConfig = dateConfig;
        this.version = version;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isDossierExistant() {
        return dossierExistant;
    }

    public void setDossierExistant(boolean dossierExistant) {
        this.dossierExistant = dossierExistant;
    }

    public String getDateConfig() {
        return dateConfig;
    }

    public void setDateConfig(String dateConfig) {
        this.dateConfig = dateConfig;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // dateConfig and version are the String fields and are printed in quotes; a null prints as
        // 'null'.
        return "Licence{" +
                "id=" + id +
                ", dossierExistant=" + dossierExistant +
                ", dateConfig='" + dateConfig + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
