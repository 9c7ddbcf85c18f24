/*
 * Gson fills one page's ledger entries and three totals from the same answer, so the totals come
 * with each response and are not summed from the entries here.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one page of ledger entries with the farm's income, expense and balance totals.
 */
public class PojoGetFarmLedger extends PojoCommon {

    @SerializedName("data")
    @Expose
    private List<PojoFarmLedgerData> data;
    /**
     * Each total is a boxed Double and stays null if the server omits its key; this class computes
     * none of them from data.
     */
    @SerializedName("totalIncome")
    @Expose
    private Double totalIncome;
    @SerializedName("totalExpense")
    @Expose
    private Double totalExpense;
    @SerializedName("balance")
    @Expose
    private Double balance;

    public List<PojoFarmLedgerData> getData() {
        return data;
    }

    public Double getTotalIncome() {
        return totalIncome;
    }

    public Double getTotalExpense() {
        return totalExpense;
    }

    public Double getBalance() {
        return balance;
    }
}
