/*
 * Holds one user account as Gson maps it to and from JSON: profile strings, status flags, and many
 * lists of strings grouped by livestock, equipment and farm. Each field binds to the key in its
 * annotation, and the accessors only read or replace values, with no checks or copying. Status
 * values such as confirmationStatus, isEmployee, inAppStatus and subscription are kept as strings,
 * so callers compare text. A key absent from the JSON leaves its field null, while an empty JSON
 * array gives an empty list, and callers must handle both.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDetails {
    /**
     * Carries the "hash" and "salt" keys as received; nothing in this class derives, compares or
     * clears them, and both are written back out whenever the object is serialized.
     */
    @SerializedName("hash")
    @Expose
    private String hash;
    @SerializedName("salt")
    @Expose
    private String salt;
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("user_pic")
    @Expose
    private String userPic;
    @SerializedName("referralCode")
    @Expose
    private String referralCode;
    @SerializedName("confirmationStatus")
    @Expose
    private String confirmationStatus;

    /**
     * A String rather than a boolean, so a value such as "true" must be compared as text.
     */
    @SerializedName("isEmployee")
    @Expose
    private String isEmployee;
    /**
     * Each list field binds to a JSON array of strings; the "= null" initializer matches the field
     * default, so a missing key yields null while an empty array yields an empty list.
     */
    @SerializedName("tom")
    @Expose
    private List<String> tom = null;
    @SerializedName("hen")
    @Expose
    private List<String> hen = null;
    @SerializedName("poult")
    @Expose
    private List<String> poult = null;
    @SerializedName("rams")
    @Expose
    private List<String> rams = null;
    @SerializedName("ewes")
    @Expose
    private List<String> ewes = null;
    @SerializedName("lambs")
    @Expose
    private List<String> lambs = null;
    @SerializedName("goatMilk")
    @Expose
    private List<String> goatMilk = null;

    @SerializedName("goatMeat")
    @Expose
    private List<String> goatMeat = null;
    @SerializedName("goats")
    @Expose
    private List<String> goats = null;
    @SerializedName("boars")
    @Expose
    private List<String> boars = null;
    @SerializedName("sows")
    @Expose
    private List<String> sows = null;
    @SerializedName("piglets")
    @Expose
    private List<String> piglets = null;

    @SerializedName("stallion")
    @Expose
    private List<String> stallion = null;
    @SerializedName("gelding")
    @Expose
    private List<String> gelding = null;
    @SerializedName("mare")
    @Expose
    private List<String> mare = null;
    @SerializedName("foal")
    @Expose
    private List<String> foal = null;

    @SerializedName("chickens")
    @Expose
    private List<String> chickens = null;
    @SerializedName("roosters")
    @Expose
    private List<String> roosters = null;
    /**
     * Egg counts and harvests are lists of strings, so totals need each entry parsed first.
     */
    @SerializedName("eggCount")
    @Expose
    private List<String> eggCount = null;
    @SerializedName("harvestEgg")
    @Expose
    private List<String> harvestEgg = null;

    @SerializedName("calves")
    @Expose
    private List<String> calves = null;
    @SerializedName("cows")
    @Expose
    private List<String> cows = null;
    @SerializedName("bulls")
    @Expose
    private List<String> bulls = null;

    @SerializedName("farm")
    @Expose
    private List<String> farm = null;

    @SerializedName("marketCattle")
    @Expose
    private List<String> marketCattle = null;
    /**
     * The JSON key is "attachment" while the field and its accessors use the spelling attatchment;
     * only the key string affects binding.
     */
    @SerializedName("attachment")
    @Expose
    private List<String> attatchment = null;
    @SerializedName("tractor")
    @Expose
    private List<String> tractor = null;

    @SerializedName("miscellaneous")
    @Expose
    private List<String> miscellaneous = null;
    @SerializedName("addEquipment")
    @Expose
    private List<String> addEquipment = null;
    /**
     * The "= null" initializer adds nothing over the default, so an absent "designation" key
     * leaves null.
     */
    @SerializedName("designation")
    @Expose
    private String designation = null;
    /**
     * Boxed, so an absent "__v" key leaves null rather than 0.
     */
    @SerializedName("__v")
    @Expose
    private Integer v;

    /**
     * Declared ahead of the subscription field it returns, which Java allows because a field's
     * scope covers the whole class body.
     */
    public String getSubscription() {
        return subscription;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    /**
     * Kept as a string, so callers compare the exact text the server sends.
     */
    @SerializedName("inAppStatus")
    @Expose
    private String inAppStatus = null;
    @SerializedName("subscription")
    @Expose
    private String subscription;

    public Integer getV() {
        return v;
    }

    public void setV(Integer v) {
        this.v = v;
    }

    public String getInAppStatus() {
        return inAppStatus;
    }

    public void setInAppStatus(String inAppStatus) {
        this.inAppStatus = inAppStatus;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUserPic() {
        return userPic;
    }

    /**
     * Sets userPic, the value of the "user_pic" key.
     */
    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    /**
     * Returns the stored list itself, so changes a caller makes are seen by this object and by any
     * later serialization; the other list getters behave the same way.
     */
    public List<String> getGoatMilk() {
        return goatMilk;
    }

    public void setGoatMilk(List<String> goatMilk) {
        this.goatMilk = goatMilk;
    }

    public List<String> getGoatMeat() {
        return goatMeat;
    }

    public void setGoatMeat(List<String> goatMeat) {
        this.goatMeat = goatMeat;
    }

    public List<String> getGoats() {
        return goats;
    }

    public void setGoats(List<String> goats) {
        this.goats = goats;
    }

    public List<String> getStallion() {
        return stallion;
    }

    public void setStallion(List<String> stallion) {
        this.stallion = stallion;
    }

    public List<String> getGelding() {
        return gelding;
    }

    public void setGelding(List<String> gelding) {
        this.gelding = gelding;
    }

    public List<String> getMare() {
        return mare;
    }

    public void setMare(List<String> mare) {
        this.mare = mare;
    }

    public List<String> getFoal() {
        return foal;
    }

    public void setFoal(List<String> foal) {
        this.foal = foal;
    }

    public List<String> getCalves() {
        return calves;
    }

    public void setCalves(List<String> calves) {
        this.calves = calves;
    }

    public List<String> getTom() {
        return tom;
    }

    public void setTom(List<String> tom) {
        this.tom = tom;
    }

    public List<String> getHen() {
        return hen;
    }

    public void setHen(List<String> hen) {
        this.hen = hen;
    }

    public List<String> getPoult() {
        return poult;
    }

    public void setPoult(List<String> poult) {
        this.poult = poult;
    }

    public List<String> getRams() {
        return rams;
    }

    public void setRams(List<String> rams) {
        this.rams = rams;
    }

    public List<String> getEwes() {
        return ewes;
    }

    public void setEwes(List<String> ewes) {
        this.ewes = ewes;
    }

    public List<String> getLambs() {
        return lambs;
    }

    public void setLambs(List<String> lambs) {
        this.lambs = lambs;
    }

    public List<String> getBoars() {
        return boars;
    }

    public void setBoars(List<String> boars) {
        this.boars = boars;
    }

    public List<String> getSows() {
        return sows;
    }

    public void setSows(List<String> sows) {
        this.sows = sows;
    }

    public List<String> getPiglets() {
        return piglets;
    }

    public void setPiglets(List<String> piglets) {
        this.piglets = piglets;
    }

    public List<String> getChickens() {
        return chickens;
    }

    public void setChickens(List<String> chickens) {
        this.chickens = chickens;
    }

    public String getConfirmationStatus() {
        return confirmationStatus;
    }

    public void setConfirmationStatus(String confirmationStatus) {
        this.confirmationStatus = confirmationStatus;
    }

    public List<String> getRoosters() {
        return roosters;
    }

    public void setRoosters(List<String> roosters) {
        this.roosters = roosters;
    }

    /**
     * Reads the same calves field as getCalves, so the two getter and setter pairs are
     * interchangeable and a value set through either is seen by both.
     */
    public List<String> getCalfes() {
        return calves;
    }

    public void setCalfes(List<String> calfes) {
        this.calves = calfes;
    }

    public List<String> getCows() {
        return cows;
    }

    public void setCows(List<String> cows) {
        this.cows = cows;
    }

    public List<String> getBulls() {
        return bulls;
    }

    public void setBulls(List<String> bulls) {
        this.bulls = bulls;
    }

    public List<String> getAddEquipment() {
        return addEquipment;
    }

    public void setAddEquipment(List<String> addEquipment) {
        this.addEquipment = addEquipment;
    }

    public List<String> getAttatchment() {
        return attatchment;
    }

    public void setAttatchment(List<String> attatchment) {
        this.attatchment = attatchment;
    }

    /**
     * May return null when the "tractor" key was missing, so iterate only after a null check.
     */
    public List<String> getTractor() {
        return tractor;
    }

    public void setTractor(List<String> tractor) {
        this.tractor = tractor;
    }

    public List<String> getFarm() {
        return farm;
    }

    public void setFarm(List<String> farm) {
        this.farm = farm;
    }

    public List<String> getMarketCattle() {
        return marketCattle;
    }

    public void setMarketCattle(List<String> marketCattle) {
        this.marketCattle = marketCattle;
    }

    public List<String> getMiscellaneous() {
        return miscellaneous;
    }

    public void setMiscellaneous(List<String> miscellaneous) {
        this.miscellaneous = miscellaneous;
    }

    public String getIsEmployee() {
        return isEmployee;
    }

    public void setIsEmployee(String isEmployee) {
        this.isEmployee = isEmployee;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    /**
     * Returns the stored eggCount list directly, or null if the key was absent.
     */
    public List<String> getEggCount() {
        return eggCount;
    }

    public void setEggCount(List<String> eggCount) {
        this.eggCount = eggCount;
    }

    public List<String> getHarvestEgg() {
        return harvestEgg;
    }

    public void setHarvestEgg(List<String> harvestEgg) {
        this.harvestEgg = harvestEgg;
    }

}
