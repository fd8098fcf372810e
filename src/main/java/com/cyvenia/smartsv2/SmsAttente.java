package com.cyvenia.smartsv2;

/**
 * Data holder for one SMS waiting to be sent. RenvoiSmsService sends it while succes is false and
 * tentative is above 0.
 */
public class SmsAttente {

    private int id;
    private String destinataire;
    private String message;
    private String date;
    private int tentative;
    private boolean succes;

    public SmsAttente() {
    }

    public SmsAttente(int id, String destinataire, String message, String date, int tentative, boolean succes) {
        this.id = id;
        this.destinataire = destinataire;
        this.message = message;
        this.date = date;
        this.tentative = tentative;
        this.succes = succes;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDestinataire() {
        return destinataire;
    }

    public void setDestinataire(String destinataire) {
        this.destinataire = destinataire;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTentative() {
        return tentative;
    }

    public void setTentative(int tentative) {
        this.tentative = tentative;
    }

    public boolean isSucces() {
        return succes;
    }

    public void setSucces(boolean succes) {
        this.succes = succes;
    }

    @Override
    public String toString() {
        return "SmsAttente{" +
                "id=" + id +
                ", destinataire='" + destinataire + '\'' +
                ", message='" + message + '\'' +
                ", date='" + date + '\'' +
                ", tentative=" + tentative +
                ", succes=" + succes +
                '}';
    }
}
