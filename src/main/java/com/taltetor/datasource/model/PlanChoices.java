/*
 * Wraps a list of PlanPreview entries together with a last-update time, an MD5 string and an
 * optional JSON payload, as a Parcelable Model. The lookups scan the list for the first non-null
 * preview whose index path matches, ignoring case, either a Plan's index path or a given path. The
 * Parcel constructor reads the superclass state, the typed list, the date (with -1 for null), the
 * MD5 and the JSON in the same order that writeToParcel writes them.
 */
package com.taltetor.datasource.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltetor.utility.DateUtility;
import com.taltetor.utility.JSON;
import com.taltetor.utility.StringUtility;

import java.util.ArrayList;
import java.util.Date;

public class PlanChoices extends Model {
    private ArrayList<PlanPreview> planPreviews;
    private Date lastUpdate;
    private String md5;

    private JSON json;

    /**
     * Marks the instance as modified at construction, so a newly built set of choices counts as
     * changed.
     */
    public PlanChoices(ArrayList<PlanPreview> planPreviews, Date lastUpdate, String md5){
        this.planPreviews = planPreviews;
        this.lastUpdate = lastUpdate;
        this.md5 = md5;

        setModified(true);
    }

    public PlanPreview getPlanPreview(Plan plan){
        // A null plan returns null without scanning; otherwise the first case-insensitive
        // index-path match wins, even if later entries also match.
        if(plan == null){
            return null;
        }

        for (PlanPreview planPreview : planPreviews ){
            if(planPreview != null && plan.getIndexPath().equalsIgnoreCase(planPreview.getPlanIndexPath())){
                return planPreview;
            }
        }
        return null;
    }

    public PlanPreview getPlanPreview(String indexPath){
        // A path that StringUtility.isValidString rejects returns null before the list is scanned.
        if(!StringUtility.isValidString(indexPath)){
            return null;
        }

        for (PlanPreview planPreview : planPreviews ){
            if(planPreview != null && indexPath.equalsIgnoreCase(planPreview.getPlanIndexPath())){
                return planPreview;
            }
        }
        return null;
    }

    public int describeContents() {
        return 0;
    }

    public PlanChoices(Parcel in) {
        super(in);

        this.planPreviews = in.createTypedArrayList(PlanPreview.CREATOR);
        long lastUpdateLongValue = in.readLong();
        this.lastUpdate = lastUpdateLongValue == -1 ? null : new Date(lastUpdateLongValue);
        this.md5 = in.readString();

        // JSON's own class loader is passed so the parcelled JSON object can be recreated.
        this.json = in.readParcelable(JSON.class.getClassLoader());
    }

    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeTypedList(this.planPreviews);
        out.writeLong(this.lastUpdate != null ? this.lastUpdate.getTime() : -1);
        out.writeString(this.md5);

        out.writeParcelable(this.json, flags);
    }

    public static final Parcelable.Creator<PlanChoices> CREATOR
            = new Parcelable.Creator<PlanChoices>() {
        public PlanChoices createFromParcel(Parcel in) {
            return new PlanChoices(in);
        }

        public PlanChoices[] newArray(int size) {
            return new PlanChoices[size];
        }
    };

    public JSON getJson() {
        return json;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public String getLastUpdateAsString(){
        // Pattern covering year, month and day, 24-hour time and the time-zone name; DateUtility
        // does the formatting.
        final String format = "yyyy-MM-dd HH:mm:ss z";

        return DateUtility.dateToString(lastUpdate, format);
    }

    public String getMd5() {
        return md5;
    }

    public ArrayList<PlanPreview> getPlanPreviews() {
        return planPreviews;
    }

    public int getSize() {
        // Reports 1 when there is no list at all, while an existing empty list reports 0.
        int size = 1;

        if (planPreviews != null) {
            size = planPreviews.size();
        }

        return size;
    }

    public boolean hasPlanPreviews() {
        return planPreviews != null && !planPreviews.isEmpty();
    }

    public void setJson(JSON json) {
        // The flag is set before the assignment; the two steps happen together, so their order has
        // no visible effect within this method.
        setModified(true);

        this.json = json;
    }

    public void setLastUpdate(Date updatedAt) {
        setModified(true);

        this.lastUpdate = updatedAt;
    }
}
