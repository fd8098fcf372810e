/*
 * Plain value holder for a state record: an id and a flag for whether the screen is off, with
 * getters, setters and a toString for logging.
 */
package com.cyvenia.smartsv2;

public class Etat {

    private int id;
    private boolean ecranEteint;


    /**
     * id stays 0 unless it is set through the two-argument constructor or setId.
     */
    public Etat() {
        super();
    }
    public Etat(boolean ecranEteint) {
        super();
        this.ecranEteint = ecranEteint;
    }
    public Etat(int id, boolean ecranEteint) {
        super();
        this.id = id;
        this.ecranEteint = ecranEteint;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    public boolean isEcranEteint() {
        return ecranEteint;
    }
    public void setEcranEteint(boolean ecranEteint) {
        this.ecranEteint = ecranEteint;
    }


    @Override
    public String toString() {
        return "Etat{" +
                "id=" + id +
                ", ecranEteint=" + ecranEteint +
                '}';
    }
}
