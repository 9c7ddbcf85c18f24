/*
 * Carries a soil test edit as five strings: location, pH level, cation exchange capacity and two
 * dates. Each is read and written through plain accessors.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

public class ApiEditSoilPh {

    /**
     * phLevel and cationExchangeCapacity are text, not numbers, so a value like 6.5 is sent
     * exactly as typed. With no annotations, the camelCase names would be the Gson keys.
     */
    String location,
            nextTestDate,
            cationExchangeCapacity,
            dataTested,
            phLevel;

    public String getPhLevel() {
        return phLevel;
    }

    public void setPhLevel(String phLevel) {
        this.phLevel = phLevel;
    }

    public String getDataTested() {
        return dataTested;
    }

    public void setDataTested(String dataTested) {
        this.dataTested = dataTested;
    }

    public String getNextTestDate() {
        return nextTestDate;
    }

    public void setNextTestDate(String nextTestDate) {
        this.nextTestDate = nextTestDate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCationExchangeCapacity() {
        return cationExchangeCapacity;
    }

    public void setCationExchangeCapacity(String cationExchangeCapacity) {
        this.cationExchangeCapacity = cationExchangeCapacity;
    }
}
