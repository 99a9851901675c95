/*
 * Gson fills the four fields from the keys named in their annotations. bankname, accountnumber and
 * accountname can be edited, but id has no setter.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One bank account of the business, passed between screens as a Serializable extra ("bank",
 * "bank_detail"). The keys match the ones AddBankAccountActivity sends.
 */
public class Bank implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("bankname")
    @Expose
    private String bankname;
    @SerializedName("accountnumber")
    @Expose
    private String accountnumber;
    @SerializedName("accountname")
    @Expose
    private String accountname;

    /**
     * id is an Integer that only parsing fills, so a Bank built with new keeps a null id, and
     * unboxing it to int would then throw.
     */
    public Integer getId() {
        return id;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getAccountnumber() {
        return accountnumber;
    }

    public void setAccountnumber(String accountnumber) {
        this.accountnumber = accountnumber;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }
}
