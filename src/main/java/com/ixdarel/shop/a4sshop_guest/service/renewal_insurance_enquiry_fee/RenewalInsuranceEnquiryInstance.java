/*
 * Holds one renewal quote row as parsed from the inquiry reply: the item name, the basic insurance
 * fee and the total renewal amount.
 */
package com.ixdarel.shop.a4sshop_guest.service.renewal_insurance_enquiry_fee;

public class RenewalInsuranceEnquiryInstance {

    private String item;//续保询价名字
    /**
     * The fee fields are boxed Doubles, so a key absent from the reply stays null instead of
     * becoming zero.
     */
    private Double base_fee;//基本险金额
    private Double bx_ttl_amt;//续保金额

    public Double getBase_fee() {
        return base_fee;
    }

    public void setBase_fee(Double base_fee) {
        this.base_fee = base_fee;
    }

    public Double getBx_ttl_amt() {
        return bx_ttl_amt;
    }

    public void setBx_ttl_amt(Double bx_ttl_amt) {
        this.bx_ttl_amt = bx_ttl_amt;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
