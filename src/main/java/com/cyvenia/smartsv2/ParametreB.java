/*
 * Holds a second set of settings: an id, seven boolean switches, an int volume and a configuration
 * name. Both full constructors take their arguments in field declaration order, one without the
 * id. The no-argument constructor leaves every field at its Java default. Accessors read and
 * replace single fields with no checks, and toString prints them all.
 */
package com.cyvenia.smartsv2;

public class ParametreB {
    private int id;
    private boolean aideVocale;
    private boolean agression;
    private boolean boucle;
    /**
     * No range check is made here. ObligatoireSonoreService divides a volume read through
     * getParametreB() by 100 to scale the stream maximum, so 0 gives silence and 100 gives full
     * volume.
     */
    private int volume;
    private boolean sauvegardeTexte;
    private boolean notificationPerte;
    /**
     * Unlike the strings in Parametre and Localisation, nomConfiguration has no initializer. It is
     * null after the no-argument constructor, and toString prints nomConfiguration='null'.
     */
    private String nomConfiguration;
    private boolean pauseAgression;
    private boolean pauseAppel;


    public ParametreB() {
    }

    public ParametreB(int id, boolean aideVocale, boolean agression, boolean boucle, int volume, boolean sauvegardeTexte, boolean notificationPerte, String nomConfiguration, boolean pauseAgression, boolean pauseAppel) {
        this.id = id;
        this.aideVocale = aideVocale;
        this.agression = agression;
        this.boucle = boucle;
        this.volume = volume;
        this.sauvegardeTexte = sauvegardeTexte;
        this.notificationPerte = notificationPerte;
        this.nomConfiguration = nomConfiguration;
        this.pauseAgression = pauseAgression;
        this.pauseAppel = pauseAppel;
    }

    /**
     * Without an id argument, id stays 0.
     */
    public ParametreB(boolean aideVocale, boolean agression, boolean boucle, int volume, boolean sauvegardeTexte, boolean notificationPerte, String nomConfiguration, boolean pauseAgression, boolean pauseAppel) {
        this.aideVocale = aideVocale;
        this.agression = agression;
        this.boucle = boucle;
        this.volume = volume;
        this.sauvegardeTexte = sauvegardeTexte;
        this.notificationPerte = notificationPerte;
        this.nomConfiguration = nomConfiguration;
        this.pauseAgression = pauseAgression;
        this.pauseAppel = pauseAppel;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isAideVocale() {
        return aideVocale;
    }

    public void setAideVocale(boolean aideVocale) {
        this.aideVocale = aideVocale;
    }

    public boolean isAgression() {
        return agression;
    }

    public void setAgression(boolean agression) {
        this.agression = agression;
    }

    public boolean isBoucle() {
        return boucle;
    }

    public void setBoucle(boolean boucle) {
        this.boucle = boucle;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public boolean isSauvegardeTexte() {
        return sauvegardeTexte;
    }

    public void setSauvegardeTexte(boolean sauvegardeTexte) {
        this.sauvegardeTexte = sauvegardeTexte;
    }

    public boolean isNotificationPerte() {
        return notificationPerte;
    }

    public void setNotificationPerte(boolean notificationPerte) {
        this.notificationPerte = notificationPerte;
    }

    public String getNomConfiguration() {
        return nomConfiguration;
    }

    public void setNomConfiguration(String nomConfiguration) {
        this.nomConfiguration = nomConfiguration;
    }

    public boolean isPauseAgression() {
        return pauseAgression;
    }

    public void setPauseAgression(boolean pauseAgression) {
        this.pauseAgression = pauseAgression;
    }

    public boolean isPauseAppel() {
        return pauseAppel;
    }

    public void setPauseAppel(boolean pauseAppel) {
        this.pauseAppel = pauseAppel;
    }

    @Override
    public String toString() {
        // Example: new ParametreB() prints ParametreB{id=0, aideVocale=false, agression=false,
        // boucle=false, volume=0, sauvegardeTexte=false, notificationPerte=false,
        // nomConfiguration='null', pauseAgression=false, pauseAppel=false}.
        return "ParametreB{" +
                "id=" + id +
                ", aideVocale=" + aideVocale +
                ", agression=" + agression +
                ", boucle=" + boucle +
                ", volume=" + volume +
                ", sauvegardeTexte=" + sauvegardeTexte +
                ", notificationPerte=" + notificationPerte +
                ", nomConfiguration='" + nomConfiguration + '\'' +
                ", pauseAgression=" + pauseAgression +
                ", pauseAppel=" + pauseAppel +
                '}';
    }
}
