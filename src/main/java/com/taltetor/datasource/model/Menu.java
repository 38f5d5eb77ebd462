/*
 * Holds one menu record as an Android Parcelable model: dates, plan and file references, and
 * status flags, plus helpers that format its date range, sort lists by publish date and order
 * menus by week. Every setter except setFromCache and setPlanTitleWithoutSize calls the inherited
 * setModified(true), which also updates the session's modified flag. Identity rests on id alone
 * through equals and hashCode. The Parcel constructor and writeToParcel share one field order
 * after the base Model's bytes, and null dates are stored as -1.
 */
package com.taltetor.datasource.model;

import android.os.Parcel;

import com.taltetor.datasource.model.comparator.PublishedDateComparator;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.StringUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("unused")
public class Menu extends Model {

    /**
     * Formats the full US month name and the day without padding, so March 3 becomes "March 3".
     * One static instance serves both dateRangeString and toString.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d", Locale.US);
    /**
     * Lets Android rebuild Menu objects and arrays from a Parcel by calling the Parcel
     * constructor.
     */
    public static final Creator<Menu> CREATOR = new Creator<Menu>() {
        @Override
        public Menu createFromParcel(Parcel in) {
            return new Menu(in);
        }

        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };
    /**
     * Set only through setPlanTitleWithoutSize, which does not mark the menu modified. toString
     * uses it as the prefix in all three of its forms.
     */
    private String planTitleWithoutSize;
    private int id;
    private int week;
    private int planId;
    private boolean stablesWarning = false;
    private boolean active;
    private boolean read;
    private String bucket;
    private String menuJsonPath;
    private String menuJsonMD5;
    private Date updatedAt;
    private Date from;
    private Date to;
    private String servings;
    private String title;
    private String intro;
    private String imageSource;
    private Date publishedAt;
    private boolean isAddedToHistory;
    /**
     * Not written to the Parcel, so a Menu rebuilt from one always reports false here.
     */
    private boolean fromCache;

    public Menu() {
        super();
    }

    public Menu(Parcel in) {
        // Must read in exactly the order writeToParcel writes: base Model flags first, then these
        // fields. Any mismatch shifts every later value.
        super(in);
        id = in.readInt();
        week = in.readInt();
        planId = in.readInt();
        stablesWarning = in.readByte() != 0;
        active = in.readByte() != 0;
        read = in.readByte() != 0;
        bucket = in.readString();
        menuJsonPath = in.readString();
        menuJsonMD5 = in.readString();
        long tmpUpdatedAt = in.readLong();
        // -1 stands for a null date, matching what writeToParcel writes.
        updatedAt = tmpUpdatedAt == -1 ? null : new Date(tmpUpdatedAt);
        long tmpFrom = in.readLong();
        from = tmpFrom == -1 ? null : new Date(tmpFrom);
        long tmpTo = in.readLong();
        to = tmpTo == -1 ? null : new Date(tmpTo);
        servings = in.readString();
        title = in.readString();
        intro = in.readString();
        imageSource = in.readString();
        long tmpPublishedAt = in.readLong();
        publishedAt = tmpPublishedAt == -1 ? null : new Date(tmpPublishedAt);
        isAddedToHistory = in.readByte() != 0;
        planTitleWithoutSize = in.readString();
    }

    /**
     * Sorts the given list in place with PublishedDateComparator and returns that same list. It
     * sorts only when AndroidHelper.isValidCollection accepts the list; otherwise the list comes
     * back untouched. An exception thrown while sorting is printed and swallowed, so the caller
     * always gets the list back.
     */
    public static ArrayList<Menu> sortByPublishDate(ArrayList<Menu> menus) {
        if (AndroidHelper.isValidCollection(menus)) {
            try {
                Collections.sort(menus, new PublishedDateComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return menus;
    }

    public String dateRangeString() {
        if (from != null && to != null) {
            // Example: from March 3 and to March 9 give "March 3 - March 9". If either date is
            // null, the result is the empty string.
            return dateFormat.format(from) + " - " + dateFormat.format(to);
        }

        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof test also rejects null. Two menus with the same id are equal even when
        // every other field differs.
        if (!(obj instanceof Menu)) {
            return false;
        }

        Menu menu = (Menu) obj;

        return menu.id == id;
    }

    @Override
    public int hashCode() {
        // Returns id directly, so it agrees with equals.
        return id;
    }

    public String getBucket() {
        return bucket;
    }

    public Date getFrom() {
        return from;
    }

    public int getId() {
        return id;
    }

    public String getImageSource() {
        return imageSource;
    }

    public String getIntro() {
        return intro;
    }

    public String getMenuJsonMD5() {
        return menuJsonMD5;
    }

    public String getMenuJsonPath() {
        return menuJsonPath;
    }

    public int getPlanId() {
        return planId;
    }

    public Date getPublishedAt() {
        return publishedAt;
    }

    public String getServings() {
        return servings;
    }

    public String getTitle() {
        return title;
    }

    public Date getTo() {
        return to;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public int getWeek() {
        return week;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isAddedToHistory() {
        return isAddedToHistory;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isStablesWarning() {
        return stablesWarning;
    }

    public void setActive(boolean active) {

        this.active = active;
        // Even assigning the value already held flags both the menu and the session as modified.
        setModified(true);
    }

    public void setAddedToHistory(boolean addedToHistory) {
        isAddedToHistory = addedToHistory;
        setModified(true);
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
        setModified(true);
    }

    public void setFrom(Date from) {
        this.from = from;
        setModified(true);
    }

    public void setFromCache(boolean fromCache) {
        // Unlike most setters here, this does not call setModified.
        this.fromCache = fromCache;
    }

    public void setId(int id) {
        this.id = id;
        setModified(true);
    }

    public void setImageSource(String imageSource) {
        this.imageSource = imageSource;
        setModified(true);
    }

    public void setIntro(String intro) {

        this.intro = intro;
        setModified(true);
    }

    public void setMenuJsonMD5(String menuJsonMD5) {
        this.menuJsonMD5 = menuJsonMD5;
        setModified(true);
    }

    public void setMenuJsonPath(String menuJsonPath) {
        this.menuJsonPath = menuJsonPath;
        setModified(true);
    }

    public void setPlanId(int planId) {

        this.planId = planId;
        setModified(true);
    }

    public void setPlanTitleWithoutSize(String planTitleWithoutSize) {
        this.planTitleWithoutSize = planTitleWithoutSize;
    }

    public void setPublishedAt(Date publishedAt) {
        this.publishedAt = publishedAt;
        setModified(true);
    }

    public void setRead(boolean read) {
        this.read = read;
        setModified(true);
    }

    public void setServings(String servings) {
        this.servings = servings;
        setModified(true);
    }

    public void setStablesWarning(boolean stablesWarning) {
        this.stablesWarning = stablesWarning;
        setModified(true);
    }

    public void setTitle(String title) {
        this.title = title;
        setModified(true);
    }

    public void setTo(Date to) {

        this.to = to;
        setModified(true);
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
        setModified(true);
    }

    public void setWeek(int week) {
        this.week = week;
        setModified(true);
    }

    @Override
    public String toString() {
        // The first matching form wins. With both dates the result is "Plan: March 3 - March 9".
        // Otherwise, with a title that StringUtility.isValidString accepts, it is "Plan Spring".
        // Otherwise it is "Plan: menuId=42". Here "Plan" is the value of planTitleWithoutSize.
        if (from != null && to != null) {
            return planTitleWithoutSize + ": " + dateFormat.format(from) + " - " + dateFormat.format(to);
        } else if (StringUtility.isValidString(title)) {
            return planTitleWithoutSize + " " + title;
        } else {
            return planTitleWithoutSize + ": menuId=" + id;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base Model flags first, so the Parcel constructor's super(in) reads them back
        // before Menu's own fields.
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeInt(week);
        dest.writeInt(planId);
        dest.writeByte(stablesWarning ? (byte) 1 : (byte) 0);
        dest.writeByte(active ? (byte) 1 : (byte) 0);
        dest.writeByte(read ? (byte) 1 : (byte) 0);
        dest.writeString(bucket);
        dest.writeString(menuJsonPath);
        dest.writeString(menuJsonMD5);
        // Dates travel as epoch milliseconds, with -1 for null.
        dest.writeLong(updatedAt != null ? updatedAt.getTime() : -1);
        dest.writeLong(from != null ? from.getTime() : -1);
        dest.writeLong(to != null ? to.getTime() : -1);
        dest.writeString(servings);
        dest.writeString(title);
        dest.writeString(intro);
        dest.writeString(imageSource);
        dest.writeLong(publishedAt != null ? publishedAt.getTime() : -1);
        dest.writeByte(isAddedToHistory ? (byte) 1 : (byte) 0);
        dest.writeString(planTitleWithoutSize);
    }

    // Orders menus by week, newest first
    public static class WeekComparator implements Comparator<Menu> {
        @Override
        public int compare(Menu lhm, Menu rhm) {
            // The arguments are swapped so that higher weeks come first: weeks 3 and 5 sort as 5,
            // then 3.
            return Integer.compare(rhm.getWeek(), lhm.getWeek());
        }

        /**
         * Private, so only code inside Menu can create instances.
         */
        private WeekComparator() {}
    }
}
