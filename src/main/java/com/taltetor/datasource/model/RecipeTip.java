/*
 * Holds one recipe tip as a Parcelable model, with the Order methods backed by the order field.
 * CREATOR rebuilds a tip through the Parcel constructor. That constructor must read recipeId,
 * body, order and category in the same order writeToParcel writes them, each after Model's own
 * part.
 */
package com.taltetor.datasource.model;

import android.os.Parcel;

/**
 * A tip of a recipe (recipe_tip row): its body, display order and category. Every setter marks
 * the model modified.
 */
public class RecipeTip extends Model implements Order {
    public static final Creator<RecipeTip> CREATOR = new Creator<RecipeTip>() {
        @Override
        public RecipeTip createFromParcel(Parcel in) {
            return new RecipeTip(in);
        }

        @Override
        public RecipeTip[] newArray(int size) {
            return new RecipeTip[size];
        }
    };
    private int recipeId;
    private String body;
    private int order;
    private String category;

    public RecipeTip() {
        super();
    }

    public RecipeTip(Parcel in) {
        // Fields are assigned directly, not through the setters, so unparceling does not set the
        // modified flag beyond what super(in) restores.
        super(in);
        recipeId = in.readInt();
        body = in.readString();
        order = in.readInt();
        category = in.readString();
    }

    public String getBody() {
        return body;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public int getOrder() {
        return order;
    }

    public int getRecipeId() {
        return recipeId;
    }

    public void setBody(String body) {
        this.body = body;
        setModified(true);
    }

    public void setCategory(String category) {
        this.category = category;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Model's data is written first because the Parcel constructor calls super(in) before it
        // reads these four fields.
        super.writeToParcel(dest, flags);
        dest.writeInt(recipeId);
        dest.writeString(body);
        dest.writeInt(order);
        dest.writeString(category);
    }
}
