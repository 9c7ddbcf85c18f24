/*
 * Holds one animal health entry, a problem with its treatment and a vaccination, as eight text
 * fields with pass-through accessors; unset fields read as null.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

public class ApiAddHealthRecord
{
    String problem;
    /**
     * date and dateOfVaccination are separate fields; no order between them is checked.
     */
    String date;
    String treatment;
    /**
     * doses and remaining are independent strings; remaining is not reduced when doses is set, so
     * a caller storing 3 doses must also supply the remaining count itself.
     */
    String doses;
    String remaining;
    String vaccinations;
    /**
     * administered holds whatever text the caller gives; no yes/no or date format is imposed.
     */
    String administered;
    String dateOfVaccination;

    public String getProblem()
    {
        return problem;
    }

    public void setProblem(String problem)
    {
        this.problem = problem;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getTreatment()
    {
        return treatment;
    }

    public void setTreatment(String treatment)
    {
        this.treatment = treatment;
    }

    public String getDoses()
    {
        return doses;
    }

    public void setDoses(String doses)
    {
        this.doses = doses;
    }

    public String getRemaining()
    {
        return remaining;
    }

    public void setRemaining(String remaining)
    {
        this.remaining = remaining;
    }

    public String getVaccinations()
    {
        return vaccinations;
    }

    public void setVaccinations(String vaccinations)
    {
        this.vaccinations = vaccinations;
    }

    public String getAdministered()
    {
        return administered;
    }

    public void setAdministered(String administered)
    {
        this.administered = administered;
    }

    public String getDateOfVaccination()
    {
        return dateOfVaccination;
    }

    public void setDateOfVaccination(String dateOfVaccination)
    {
        this.dateOfVaccination = dateOfVaccination;
    }
}
