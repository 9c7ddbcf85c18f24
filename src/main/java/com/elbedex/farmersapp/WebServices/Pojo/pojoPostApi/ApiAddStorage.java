/*
 * Storage values for a JSON body, keyed by the camel-case field names under Gson's default naming,
 * unlike the underscore keys of the equipment bodies. All values are text. Nothing here compares
 * storageUsed with totalCapacity, so whatever pair the caller sets is sent.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

/**
 * Body of a storage add or edit; the keys are those of PojoStorageData plus the referral code.
 */
public class ApiAddStorage
{
    String name;
    String location;
    String addNotes;
    String date;
    String time;
    String totalCapacity;
    String storageUsed;
    String rentOrOwn;
    String crops;
    /**
     * Travels in the body, while apiAddStorage also puts user_id in the query; the two values are
     * set separately.
     */
    String referralCode;

    public void setName(String name)
    {
        this.name = name;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    public void setAddNotes(String addNotes)
    {
        this.addNotes = addNotes;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public void setTotalCapacity(String totalCapacity)
    {
        this.totalCapacity = totalCapacity;
    }

    public void setStorageUsed(String storageUsed)
    {
        this.storageUsed = storageUsed;
    }

    public void setRentOrOwn(String rentOrOwn)
    {
        this.rentOrOwn = rentOrOwn;
    }

    public void setCrops(String crops)
    {
        this.crops = crops;
    }

    public void setReferralCode(String referralCode)
    {
        this.referralCode = referralCode;
    }
}
