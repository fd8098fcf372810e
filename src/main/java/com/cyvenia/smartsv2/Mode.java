/*
 * Plain record for an id and three text values, mode, obligatoire and pardefaut, with accessors
 * and no validation.
 */
package com.cyvenia.smartsv2;

public class Mode {
    private int id;
    private String mode;
    /**
     * Held as text rather than a boolean, so readers compare strings and case matters for equals.
     */
    private String obligatoire;
    private String pardefaut;

    public Mode() {

    }

    public Mode(int id, String mode, String obligatoire, String pardefaut) {
        this.id = id;
        this.mode = mode;
        this.obligatoire = obligatoire;
        this.pardefaut = pardefaut;
    }

    /**
     * Leaves id at 0 and obligatoire and pardefaut null, so calling a String method on
     * getObligatoire() after this constructor throws NullPointerException.
     */
    public Mode(String mode) {
        this.mode = mode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getObligatoire() {
        return obligatoire;
    }

    public void setObligatoire(String obligatoire) {
        this.obligatoire = obligatoire;
    }

    public String getPardefaut() {
        return pardefaut;
    }

    public void setPardefaut(String pardefaut) {
        this.pardefaut = pardefaut;
    }

    @Override
    public String toString() {
        return "Mode{" +
                "id=" + id +
                ", mode='" + mode + '\'' +
                ", obligatoire='" + obligatoire + '\'' +
                ", pardefaut='" + pardefaut + '\'' +
                '}';
    }
}
