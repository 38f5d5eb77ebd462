/*
 * Holds one tip that belongs to a menu, with title, position, category, text, menu id and an image
 * value, as a Parcelable Model. Each setter assigns its field and calls setModified(true), which
 * also updates the session's modified flag. The Parcel constructor and writeToParcel share one
 * field order, placed after the base Model's bytes.
 */
package com.taltetor.datasource.model;

import android.os.Parcel;

@SuppressWarnings("unused")
public class MenuTip extends Model {
    /**
     * Lets Android rebuild tips and tip arrays from a Parcel through the Parcel constructor.
     */
    public static final Creator<MenuTip> CREATOR = new Creator<MenuTip>() {
        @Override
        public MenuTip createFromParcel(Parcel in) {
            return new MenuTip(in);
        }

        @Override
        public MenuTip[] newArray(int size) {
            return new MenuTip[size];
        }
    };
    private int id;
    private String title;
    private int order;
    private String category;
    private String text;
    private int menuId;
    private int imgResource;

    public MenuTip() {
        super();
    }

    public MenuTip(Parcel in) {
        // Reads in the same order writeToParcel writes. Reordering either side alone corrupts
        // every later field.
        super(in);
        id = in.readInt();
        title = in.readString();
        order = in.readInt();
        category = in.readString();
        text = in.readString();
        menuId = in.readInt();
        imgResource = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCategory() {
        return category;
    }

    public int getId() {
        return id;
    }

    public int getImgResource() {
        return imgResource;
    }

    public int getMenuId() {
        return menuId;
    }

    public int getOrder() {
        return order;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setCategory(String category) {
        this.category = category;
        // Marks the tip modified even when the value is unchanged.
        setModified(true);
    }

    public void setId(int id) {
        this.id = id;
        setModified(true);
    }

    public void setImgResource(int imgResource) {
        this.imgResource = imgResource;
        setModified(true);
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
        setModified(true);
    }

    public void setOrder(int order) {
        this.order = order;
        setModified(true);
    }

    public void setText(String text) {
        this.text = text;
        setModified(true);
    }

    public void setTitle(String title) {
        this.title = title;
        setModified(true);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base flags go first so super(in) finds them at the start.
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(order);
        dest.writeString(category);
        dest.writeString(text);
        dest.writeInt(menuId);
        dest.writeInt(imgResource);
    }
}
