/*
 * Holds one delivery record as Gson binds it: buyer details, grade and quality figures, billing
 * and payment, hauling and shipping, location, country, a ticket number and notes. Every value
 * except "__v" is a string, including amounts and dates, so callers parse and validate them. Each
 * annotation string names the JSON key that fills its field; a value sent under any other key
 * leaves that field null without error. Setters replace fields one at a time with no checks, so a
 * hand-built object can carry any mix of nulls.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoDeliveryData {

    /**
     * Two identifiers coexist: "userId" here and "_id" further down; getUserId and getId return
     * them separately.
     */
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("buyerContact")
    @Expose
    private String buyerContact;
    @SerializedName("buyerName")
    @Expose
    private String buyerName;
    @SerializedName("buyerCommodity")
    @Expose
    private String buyerCommodity;
    @SerializedName("grade")
    @Expose
    private String grade;
    @SerializedName("dockage")
    @Expose
    private String dockage;
    @SerializedName("basis")
    @Expose
    private String basis;
    /**
     * Bound to the key "protien" exactly as written, so the JSON must use that spelling for the
     * value to arrive.
     */
    @SerializedName("protien")
    @Expose
    private String protien;
    @SerializedName("billingAddress")
    @Expose
    private String billingAddress;
    /**
     * Billing, shipping and delivery dates are separate keys, each kept as raw text with no format
     * enforced here.
     */
    @SerializedName("billingDate")
    @Expose
    private String billingDate;
    /**
     * Billing amount and amount paid are separate strings; any balance is the caller's job after
     * parsing both, e.g. "120.50" and "100" give 20.50.
     */
    @SerializedName("billingAmount")
    @Expose
    private String billingAmount;
    @SerializedName("amountPaid")
    @Expose
    private String amountPaid;
    /**
     * "haulfromBag" and "haulFromBin" differ in case after "haul", and each annotation must match
     * its key letter for letter.
     */
    @SerializedName("haulfromBag")
    @Expose
    private String haulfromBag;
    @SerializedName("haulingCompany")
    @Expose
    private String haulingCompany;
    @SerializedName("shippingDate")
    @Expose
    private String shippingDate;
    @SerializedName("hopperSeal")
    @Expose
    private String hopperSeal;
    @SerializedName("haulFromBin")
    @Expose
    private String haulFromBin;
    @SerializedName("addNotes")
    @Expose
    private String addNotes;
    @SerializedName("referralCode")
    @Expose
    private String referralCode;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("deliveryDate")
    @Expose
    private String deliveryDate;
    @SerializedName("country")
    @Expose
    private String country;
    /**
     * "_id" maps to id; keep the annotation when renaming the field.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    /**
     * Boxed Integer: null when absent, and reading it into an int without a check would throw.
     */
    @SerializedName("__v")
    @Expose
    private Integer v;
    /**
     * Declared after "__v", but field order does not matter to Gson, which matches keys by name.
     */
    @SerializedName("ticketNumber")
    @Expose
    private String ticketNumber;

    /**
     * This and the other getters return stored values directly; nothing is computed or defaulted.
     */
    public Integer getV() {
        return v;
    }

    public void setV(Integer v) {
        this.v = v;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBuyerContact() {
        return buyerContact;
    }

    public void setBuyerContact(String buyerContact) {
        this.buyerContact = buyerContact;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getBuyerCommodity() {
        return buyerCommodity;
    }

    public void setBuyerCommodity(String buyerCommodity) {
        this.buyerCommodity = buyerCommodity;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getDockage() {
        return dockage;
    }

    public void setDockage(String dockage) {
        this.dockage = dockage;
    }

    public String getBasis() {
        return basis;
    }

    public void setBasis(String basis) {
        this.basis = basis;
    }

    public String getProtien() {
        return protien;
    }

    public void setProtien(String protien) {
        this.protien = protien;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public String getBillingDate() {
        return billingDate;
    }

    public void setBillingDate(String billingDate) {
        this.billingDate = billingDate;
    }

    public String getBillingAmount() {
        return billingAmount;
    }

    public void setBillingAmount(String billingAmount) {
        this.billingAmount = billingAmount;
    }

    public String getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(String amountPaid) {
        this.amountPaid = amountPaid;
    }

    public String getHaulfromBag() {
        return haulfromBag;
    }

    public void setHaulfromBag(String haulfromBag) {
        this.haulfromBag = haulfromBag;
    }

    public String getHaulingCompany() {
        return haulingCompany;
    }

    public void setHaulingCompany(String haulingCompany) {
        this.haulingCompany = haulingCompany;
    }

    public String getShippingDate() {
        return shippingDate;
    }

    public void setShippingDate(String shippingDate) {
        this.shippingDate = shippingDate;
    }

    public String getHopperSeal() {
        return hopperSeal;
    }

    public void setHopperSeal(String hopperSeal) {
        this.hopperSeal = hopperSeal;
    }

    public String getHaulFromBin() {
        return haulFromBin;
    }

    public void setHaulFromBin(String haulFromBin) {
        this.haulFromBin = haulFromBin;
    }

    public String getAddNotes() {
        return addNotes;
    }

    public void setAddNotes(String addNotes) {
        this.addNotes = addNotes;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

}
