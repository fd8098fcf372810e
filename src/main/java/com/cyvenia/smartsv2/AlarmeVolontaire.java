package com.cyvenia.smartsv2;

/**
 * Data holder for the voluntary alarm settings returned by BDD.getAlarmeVolontaire().
 * MainActivity reads a non-null type as "configuration downloaded".
 */
public class AlarmeVolontaire {

    private int id;
    private boolean active;
    private String type;
    private int duree_pa;

    public AlarmeVolontaire() {
    }

    public AlarmeVolontaire(int id, boolean active, String type, int duree_pa) {
        this.id = id;
        this.active = active;
        this.type = type;
        this.duree_pa = duree_pa;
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

    @Override
    public String toString() {
        return "AlarmeVolontaire{" +
                "id=" + id +
                ", active=" + active +
                ", type='" + type + '\'' +
                ", duree_pa=" + duree_pa +
                '}';
    }
}
