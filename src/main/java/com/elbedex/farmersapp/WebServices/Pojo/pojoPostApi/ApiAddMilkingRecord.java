/*
 * Holds one milking entry, covering yield, herd counts, rolling averages and milk quality, as
 * eleven text fields behind plain getters and setters. Values pass through unchanged with no
 * parsing, defaults or checks, so unset fields read as null.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

public class ApiAddMilkingRecord
{
    String date;
    String pounds;
    String milkCows;
    /**
     * milkCows and cowsInTank are separate counts, and no relation between them, such as
     * cowsInTank not exceeding milkCows, is enforced.
     */
    String cowsInTank;
    /**
     * The rolling averages are stored, not computed: setting pounds does not update
     * rolling7DayAverage or rollingMonthlyAverage, so the caller supplies both from its own
     * history.
     */
    String rolling7DayAverage;
    String rollingMonthlyAverage;
    String comments;
    String daysInMilk;
    String fat;
    String protein;
    String sccNumber;

    /**
     * Accessors for daysInMilk, fat, protein and sccNumber come before those of the fields
     * declared first; the order has no effect on behaviour.
     */
    public String getDaysInMilk()
    {
        return daysInMilk;
    }

    public void setDaysInMilk(String daysInMilk)
    {
        this.daysInMilk = daysInMilk;
    }

    public String getFat()
    {
        return fat;
    }

    public void setFat(String fat)
    {
        this.fat = fat;
    }

    public String getProtein()
    {
        return protein;
    }

    public void setProtein(String protein)
    {
        this.protein = protein;
    }

    public String getSccNumber()
    {
        return sccNumber;
    }

    public void setSccNumber(String sccNumber)
    {
        this.sccNumber = sccNumber;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getPounds()
    {
        return pounds;
    }

    public void setPounds(String pounds)
    {
        this.pounds = pounds;
    }

    public String getMilkCows()
    {
        return milkCows;
    }

    public void setMilkCows(String milkCows)
    {
        this.milkCows = milkCows;
    }

    public String getCowsInTank()
    {
        return cowsInTank;
    }

    public void setCowsInTank(String cowsInTank)
    {
        this.cowsInTank = cowsInTank;
    }

    public String getRolling7DayAverage()
    {
        return rolling7DayAverage;
    }

    public void setRolling7DayAverage(String rolling7DayAverage)
    {
        this.rolling7DayAverage = rolling7DayAverage;
    }

    public String getRollingMonthlyAverage()
    {
        return rollingMonthlyAverage;
    }

    public void setRollingMonthlyAverage(String rollingMonthlyAverage)
    {
        this.rollingMonthlyAverage = rollingMonthlyAverage;
    }

    public String getComments()
    {
        return comments;
    }

    public void setComments(String comments)
    {
        this.comments = comments;
    }
}
