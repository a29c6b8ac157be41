/*
 * A plain holder of one category row, with an id, a name and a numeric type; toString returns the
 * name, so adapters can display the object directly.
 */
package com.rensaria.model;

/**
 * A category of transactions. Type is Constants.TYPE_INCOME or TYPE_OUTCOME, and 0 while unset.
 */
public class Category {

    private int id;
    private String name;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the raw int as stored, so it is 0 when setType was never called.
     */
    public int getTypeInt() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The spinners show this text, and saving looks the selected category up by it.
     */
    @Override
    public String toString() {
        return name;
    }
}
