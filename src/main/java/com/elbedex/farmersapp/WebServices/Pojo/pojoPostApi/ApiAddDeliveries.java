/*
 * Gathers the details of one delivery, covering buyer, commodity quality, billing, hauling and
 * shipping, as twenty-one text fields behind plain accessors. Each setter stores the value it gets
 * and each getter returns it, with no parsing, defaults or checks, so an unset field reads as
 * null. Amounts, dates and codes all stay strings, leaving any conversion to the code that fills
 * or reads the object.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

public class ApiAddDeliveries
{
    /**
     * Fields are package-private, so code in the same package can bypass the setters and assign
     * them directly.
     */
    String buyerContact;
    String buyerName;
    String ticketNumber;
    String buyerCommodity;
    String grade;
    /**
     * grade, dockage, basis and protien are free text; no range or format is enforced, so "12.5"
     * and "high" are accepted alike.
     */
    String dockage;
    String basis;
    String protien;
    String billingAddress;
    /**
     * billingDate, shippingDate and deliveryDate are unrelated to one another here; no order
     * between them is checked.
     */
    String billingDate;
    /**
     * billingAmount and amountPaid are independent strings; nothing here compares them or works
     * out a balance, so a partial payment must be handled by whatever reads both.
     */
    String billingAmount;
    String amountPaid;
    /**
     * haulfromBag and haulFromBin differ in letter case, and each accessor follows its own field,
     * so getHaulfromBag and getHaulFromBin must be spelled exactly.
     */
    String haulfromBag;
    String haulingCompany;
    String shippingDate;
    String hopperSeal;
    String haulFromBin;
    String addNotes;
    String country;
    String deliveryDate;
    String referralCode;

    public String getBuyerContact()
    {
        return buyerContact;
    }

    public void setBuyerContact(String buyerContact)
    {
        this.buyerContact = buyerContact;
    }

    public String getBuyerName()
    {
        return buyerName;
    }

    /**
     * Accessors are not in field order: getTicketNumber and its setter sit between getBuyerName
     * and setBuyerName, which has no effect on behaviour.
     */
    public String getTicketNumber()
    {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber)
    {
        this.ticketNumber = ticketNumber;
    }

    /**
     * Stores the buyer name as given, including null; a second call replaces the first value.
     */
    public void setBuyerName(String buyerName)
    {
        this.buyerName = buyerName;
    }

    public String getBuyerCommodity()
    {
        return buyerCommodity;
    }

    public void setBuyerCommodity(String buyerCommodity)
    {
        this.buyerCommodity = buyerCommodity;
    }

    public String getGrade()
    {
        return grade;
    }

    public void setGrade(String grade)
    {
        this.grade = grade;
    }

    public String getDockage()
    {
        return dockage;
    }

    public void setDockage(String dockage)
    {
        this.dockage = dockage;
    }

    public String getBasis()
    {
        return basis;
    }

    public void setBasis(String basis)
    {
        this.basis = basis;
    }

    public String getProtien()
    {
        return protien;
    }

    public void setProtien(String protien)
    {
        this.protien = protien;
    }

    public String getBillingAddress()
    {
        return billingAddress;
    }

    public void setBillingAddress(String billingAddress)
    {
        this.billingAddress = billingAddress;
    }

    public String getBillingDate()
    {
        return billingDate;
    }

    public void setBillingDate(String billingDate)
    {
        this.billingDate = billingDate;
    }

    public String getBillingAmount()
    {
        return billingAmount;
    }

    public void setBillingAmount(String billingAmount)
    {
        this.billingAmount = billingAmount;
    }

    public String getAmountPaid()
    {
        return amountPaid;
    }

    public void setAmountPaid(String amountPaid)
    {
        this.amountPaid = amountPaid;
    }

    public String getHaulfromBag()
    {
        return haulfromBag;
    }

    public void setHaulfromBag(String haulfromBag)
    {
        this.haulfromBag = haulfromBag;
    }

    public String getHaulingCompany()
    {
        return haulingCompany;
    }

    public void setHaulingCompany(String haulingCompany)
    {
        this.haulingCompany = haulingCompany;
    }

    public String getShippingDate()
    {
        return shippingDate;
    }

    public void setShippingDate(String shippingDate)
    {
        this.shippingDate = shippingDate;
    }

    public String getHopperSeal()
    {
        return hopperSeal;
    }

    public void setHopperSeal(String hopperSeal)
    {
        this.hopperSeal = hopperSeal;
    }

    public String getHaulFromBin()
    {
        return haulFromBin;
    }

    public void setHaulFromBin(String haulFromBin)
    {
        this.haulFromBin = haulFromBin;
    }

    public String getAddNotes()
    {
        return addNotes;
    }

    public void setAddNotes(String addNotes)
    {
        this.addNotes = addNotes;
    }

    public String getCountry()
    {
        return country;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public String getDeliveryDate()
    {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate)
    {
        this.deliveryDate = deliveryDate;
    }

    public String getReferralCode()
    {
        return referralCode;
    }

    /**
     * referralCode is held like every other field, as text passed through unchanged.
     */
    public void setReferralCode(String referralCode)
    {
        this.referralCode = referralCode;
    }
}
