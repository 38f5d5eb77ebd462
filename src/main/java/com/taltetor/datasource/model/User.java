/*
 * Holds a member's account details and sync settings, and carries them between Android components
 * as a Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, after the inherited Model fields, so the two methods must always be changed
 * together. Each setter passes true to the inherited setModified before it stores the new value,
 * while getters have no side effect. Dates cross the parcel as epoch milliseconds, and -1 stands
 * for a null date.
 */
package com.taltetor.datasource.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class User extends Model
{
	private long memberId;

	private String username;

	private String password;

	private int authenticationFrequency;

	private Date lastLogin;

	private Date lastUpdate;

	/**
	 * This default of 12 holds only for objects built with the no-argument constructor, because
	 * the Parcel constructor overwrites it with the value it reads.
	 */
	private int updateFrequency = 12;

	/**
	 * Like updateFrequency, this default of 164 applies only to the no-argument constructor and is
	 * replaced when the object is read from a parcel.
	 */
	private int updateFrequencyPushTriggers = 164;

	private int weeksToKeep;

	private int weeksToLoad;

	private double autocompleteVersion;

	private Date latestExpiration;

	private String email;

	private int memberType;


	public User()
	{

	}

	/**
	 * Rebuilds a User written by writeToParcel. super(in) must consume the Model fields first so
	 * that the reads below line up with this class's fields.
	 */
	public User(Parcel in)
	{
		super(in);

		this.memberId = in.readLong();
		this.username = in.readString();
		this.password = in.readString();
		this.authenticationFrequency = in.readInt();

		long lastLoginTime = in.readLong();
		// -1 is the marker writeToParcel writes for a null lastLogin, so it maps back to null; any
		// other value becomes a Date that many milliseconds after the epoch.
		this.lastLogin = lastLoginTime == -1 ? null : new Date(lastLoginTime);

		long lastUpdateTime = in.readLong();
		this.lastUpdate = lastUpdateTime == -1 ? null : new Date(lastUpdateTime);

		this.updateFrequency = in.readInt();
		this.updateFrequencyPushTriggers = in.readInt();
		this.weeksToKeep = in.readInt();
		this.weeksToLoad = in.readInt();
		this.autocompleteVersion = in.readDouble();

		long latestExpirationTime = in.readLong();
		// Same -1 rule as the other dates, with the ternary operands in the opposite order.
		this.latestExpiration = latestExpirationTime != -1 ? new Date(latestExpirationTime) : null;
		this.email = in.readString();
		this.memberType = in.readInt();
	}

	/**
	 * Android needs this static CREATOR to recreate Users from a Parcel; both methods delegate to
	 * the Parcel constructor or to plain array allocation.
	 */
	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>()
	{
		@Override
		public User createFromParcel(Parcel in)
		{
			return new User(in);
		}

		@Override
		public User[] newArray(int size)
		{
			return new User[size];
		}
	};

	@Override
	public int describeContents()
	{
		// 0 means the parcel holds no special objects such as file descriptors.
		return 0;
	}


	public int getAuthenticationFrequency()
	{
		return this.authenticationFrequency;
	}

	public double getAutocompleteVersion()
	{
		return this.autocompleteVersion;
	}

	public String getEmail()
	{
		return this.email;
	}

	public Date getLastLogin()
	{
		return this.lastLogin;
	}

	public Date getLastUpdate()
	{
		return this.lastUpdate;
	}

	public Date getLatestExpiration()
	{
		return this.latestExpiration;
	}

	public long getMemberId()
	{
		return this.memberId;
	}

	public int getMemberType()
	{
		return this.memberType;
	}

	public String getPassword()
	{
		return this.password;
	}

	public int getUpdateFrequency()
	{
		return this.updateFrequency;
	}

	public int getUpdateFrequencyPushTriggers()
	{
		return this.updateFrequencyPushTriggers;
	}

	public String getUsername()
	{
		return this.username;
	}

	public int getWeeksToKeep()
	{
		return this.weeksToKeep;
	}

	public int getWeeksToLoad()
	{
		return this.weeksToLoad;
	}

	public void setAuthenticationFrequency(int authenticationFrequency)
	{
		// Every setter marks the object modified, even when the new value equals the old one.
		setModified(true);
		this.authenticationFrequency = authenticationFrequency;
	}

	public void setAutocompleteVersion(double autocompleteVersion)
	{
		setModified(true);
		this.autocompleteVersion = autocompleteVersion;
	}

	public void setEmail(String email)
	{
		setModified(true);
		this.email = email;
	}

	public void setLastLogin(Date lastLogin)
	{
		setModified(true);
		this.lastLogin = lastLogin;
	}

	public void setLastUpdate(Date lastUpdate)
	{
		setModified(true);
		this.lastUpdate = lastUpdate;
	}

	public void setLatestExpiration(Date latestExpiration)
	{
		setModified(true);
		this.latestExpiration = latestExpiration;
	}

	public void setMemberId(long memberId)
	{
		setModified(true);
		this.memberId = memberId;
	}

	public void setMemberType(int memberType)
	{
		setModified(true);
		this.memberType = memberType;
	}

	public void setPassword(String password)
	{
		setModified(true);
		this.password = password;
	}

	public void setUpdateFrequency(int updateFrequency)
	{
		setModified(true);
		this.updateFrequency = updateFrequency;
	}

	public void setUpdateFrequencyPushTriggers(int updateFrequencyPushTriggers)
	{
		setModified(true);
		this.updateFrequencyPushTriggers = updateFrequencyPushTriggers;
	}

	public void setUsername(String username)
	{
		setModified(true);
		this.username = username;
	}

	public void setWeeksToKeep(int weeksToKeep)
	{
		setModified(true);
		this.weeksToKeep = weeksToKeep;
	}

	public void setWeeksToLoad(int weeksToLoad)
	{
		setModified(true);
		this.weeksToLoad = weeksToLoad;
	}

	@Override
	public String toString()
	{
		// Produces text such as "cook(42)"; a null username gives "null(42)".
		return this.username + "(" + this.memberId + ")";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The superclass writes its fields first, matching the super(in) call in the Parcel
		// constructor.
		super.writeToParcel(dest, flags);

		dest.writeLong(this.memberId);
		dest.writeString(this.username);
		dest.writeString(this.password);
		dest.writeInt(this.authenticationFrequency);
		// A null date is written as -1, which the constructor turns back into null.
		dest.writeLong(this.lastLogin != null ? this.lastLogin.getTime() : -1);
		dest.writeLong(this.lastUpdate != null ? this.lastUpdate.getTime() : -1);
		dest.writeInt(this.updateFrequency);
		dest.writeInt(this.updateFrequencyPushTriggers);
		dest.writeInt(this.weeksToKeep);
		dest.writeInt(this.weeksToLoad);
		dest.writeDouble(this.autocompleteVersion);
		dest.writeLong(this.latestExpiration != null ? this.latestExpiration.getTime() : -1);
		dest.writeString(this.email);
		// This is the last field written; any field added here must also be read at the same
		// position in the Parcel constructor.
		dest.writeInt(this.memberType);
	}
}
