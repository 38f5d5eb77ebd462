package com.taltetor.datasource.model;

import android.os.Parcel;

/**
 * One line of a recipe's instructions, kept in recipe order. Every setter marks the model modified.
 */
public class Instruction extends Model implements Order {
    public static final Creator<Instruction> CREATOR = new Creator<Instruction>() {
        @Override
        public Instruction createFromParcel(Parcel in) {
            return new Instruction(in);
        }

        @Override
        public Instruction[] newArray(int size) {
            return new Instruction[size];
        }
    };
    private int id;
    private String name;
    private int order;
    private int recipeId;

    public Instruction() {
        super();
    }

    /**
     * The field order must match writeToParcel: id, name, order, recipeId, after the Model flags.
     */
    public Instruction(Parcel in) {
        super(in);
        id = in.readInt();
        name = in.readString();
        order = in.readInt();
        recipeId = in.readInt();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getOrder() {
        return order;
    }

    public int getRecipeId() {
        return recipeId;
    }

    public void setId(int id) {
        this.id = id;
        setModified(true);
    }

    public void setName(String name) {
        this.name = name;
        setModified(true);
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
        setModified(true);
    }

    public void setRecipeId(int recipeId) {
        this.recipeId = recipeId;
        setModified(true);
    }

    /** The name: the print template lists ingredients and steps by their text. */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(order);
        dest.writeInt(recipeId);
    }
}
