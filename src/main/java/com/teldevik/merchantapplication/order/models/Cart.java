/*
 * Gson model of an order's cart: totals, taxes, items, additional amounts, loyalty and offer data,
 * mostly held as strings. When an OfferModel is attached, the discount, discount amount, discount
 * type, coupon code, coupon status, offer name and tax-inclusive discount getters read from it
 * instead of their own fields. The matching setters still write the cart's own fields, so a value
 * set there stays hidden while an offer is present. getPaymentMode reformats the stored mode, and
 * isTaxInclusive derives its answer from cartType.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Cart implements Serializable {
    @SerializedName("loyalty")
    @Expose
    private LoyaltyPoints loyalty;

    /**
     * When non-null, this object overrides the cart's own discount and coupon fields in their
     * getters.
     */
    @SerializedName("offer")
    @Expose
    private OfferModel offer;

    @SerializedName("total_tax")
    @Expose
    private String totalTax;

    /**
     * The list fields start empty, so a Cart built with new never returns a null taxes, items or
     * additional-amounts list.
     */
    @SerializedName("taxes")
    @Expose
    private List<Taxes> taxes = new ArrayList<Taxes>();

    @SerializedName("total")
    @Expose
    private String total;

    @SerializedName("total_merchant")
    @Expose
    private String totalMerchant;

    @SerializedName("sub_total")
    @Expose
    private String subTotal;

    @SerializedName("payment_mode")
    @Expose
    private String paymentMode;

    @SerializedName("discount")
    @Expose
    private String discount;

    @SerializedName("discount_amount")
    @Expose
    private String discountAmount;

    @SerializedName("discount_type")
    @Expose
    private String discountType;

    @SerializedName("coupon_code")
    @Expose
    private String couponCode;

    /**
     * Used only when offer is null; otherwise isCouponStatus reports the offer's status.
     */
    @SerializedName("coupon_status")
    @Expose
    private boolean couponStatus;

    @SerializedName("offer_name")
    @Expose
    private String offerName;

    @SerializedName("comment")
    @Expose
    private String comment;

    @SerializedName("currency_change_type")
    @Expose
    private int currencyChangeType;

    @SerializedName("items")
    @Expose
    private List<Item> items = new ArrayList<Item>();
    @SerializedName("additional_amounts")
    @Expose
    private List<AdditionalAmount> additionalAmounts = new ArrayList<AdditionalAmount>();
    @SerializedName("online_payment_type")
    @Expose
    private String onlinePaymentType;

    @SerializedName("order_comment")
    @Expose
    private String orderComment;

    @SerializedName("cart_type")
    @Expose
    private String cartType;

    @SerializedName("tax_inclusive_discount")
    @Expose
    private String taxInclusiveDiscount;

    @SerializedName("tax_inclusive_sub_total")
    @Expose
    private String taxInclusiveSubTotal;

    @SerializedName("total_tax_amount")
    @Expose
    private String totalTaxAmount;

    @SerializedName("total_taxable_amount")
    @Expose
    private String totalTaxableAmount;

    /**
     * Kept apart from the single offer field; none of the discount getters read this list, and it
     * is null unless set.
     */
    @SerializedName("offers")
    @Expose
    private ArrayList<OfferModel> offers;

    public LoyaltyPoints getLoyalty() {
        return loyalty;
    }

    public OfferModel getOffer() {
        return offer;
    }

    public void setOffer(OfferModel offer) {
        this.offer = offer;
    }

    public List<Taxes> getTaxes() {
        return taxes;
    }

    public void setTaxes(List<Taxes> taxes) {
        this.taxes = taxes;
    }

    public String getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotalMerchant() {
        return totalMerchant;
    }

    public void setTotalMerchant(String totalMerchant) {
        this.totalMerchant = totalMerchant;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    /**
     * A value equal to "cod" in any letter case is returned exactly as stored; any other value is
     * recased to a capital first letter with the rest lowercase, so "CARD" becomes "Card". The
     * value must be non-empty: null fails at toLowerCase and an empty string fails at substring.
     */
    public String getPaymentMode() {
        if (paymentMode.toLowerCase().contentEquals("cod")) {
            return paymentMode;
        } else {
            return paymentMode.substring(0, 1).toUpperCase() + paymentMode.substring(1).toLowerCase();
        }
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    /**
     * With an offer whose discount is 10, this returns "10" whatever the cart's own discount field
     * holds.
     */
    public String getDiscount() {
        if (offer != null) {
            return String.valueOf(offer.getDiscount());
        }
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscountAmount() {
        if (offer != null) {
            return String.valueOf(offer.getDiscountAmount());
        }
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getDiscountType() {
        if (offer != null) {
            return String.valueOf(offer.getDiscountType());
        }
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getCouponCode() {
        if (offer != null) {
            return String.valueOf(offer.getCouponCode());
        }
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public boolean isCouponStatus() {
        if (offer != null) {
            return offer.isCouponStatus();
        }
        return couponStatus;
    }

    public void setCouponStatus(boolean couponStatus) {
        this.couponStatus = couponStatus;
    }

    /**
     * Unlike the other offer-backed getters, this one returns the offer's value directly, without
     * String.valueOf.
     */
    public String getOfferName() {
        if (offer != null) {
            return offer.getOfferName();
        }
        return offerName;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }


    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }


    public int getCurrencyChangeType() {
        return currencyChangeType;
    }

    public void setCurrencyChangeType(int currencyChangeType) {
        this.currencyChangeType = currencyChangeType;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public List<AdditionalAmount> getAdditionalAmounts() {
        return additionalAmounts;
    }

    public void setAdditionalAmounts(List<AdditionalAmount> additionalAmounts) {
        this.additionalAmounts = additionalAmounts;
    }

    public String getOnlinePaymentType() {
        return onlinePaymentType;
    }

    public void setOnlinePaymentType(String onlinePaymentType) {
        this.onlinePaymentType = onlinePaymentType;
    }

    public void setLoyalty(LoyaltyPoints loyalty) {
        this.loyalty = loyalty;
    }

    public String getOrderComment() {
        return orderComment;
    }

    public void setOrderComment(String orderComment) {
        this.orderComment = orderComment;
    }

    public String getCartType() {
        return cartType;
    }

    public void setCartType(String cartType) {
        this.cartType = cartType;
    }

    /**
     * Only the discount follows the offer; taxInclusiveSubTotal below always comes from the cart
     * itself.
     */
    public String getTaxInclusiveDiscount() {
        if (offer != null) {
            return String.valueOf(offer.getTaxInclusiveDiscount());
        }
        return taxInclusiveDiscount;
    }

    public void setTaxInclusiveDiscount(String taxInclusiveDiscount) {
        this.taxInclusiveDiscount = taxInclusiveDiscount;
    }

    public String getTaxInclusiveSubTotal() {
        return taxInclusiveSubTotal;
    }

    public void setTaxInclusiveSubTotal(String taxInclusiveSubTotal) {
        this.taxInclusiveSubTotal = taxInclusiveSubTotal;
    }

    public String getTotalTaxAmount() {
        return totalTaxAmount;
    }

    public void setTotalTaxAmount(String totalTaxAmount) {
        this.totalTaxAmount = totalTaxAmount;
    }

    public String getTotalTaxableAmount() {
        return totalTaxableAmount;
    }

    public void setTotalTaxableAmount(String totalTaxableAmount) {
        this.totalTaxableAmount = totalTaxableAmount;
    }

    /**
     * Requires an exact, case-sensitive match on "TAX_INCLUSIVE"; a null or any other cartType
     * gives false.
     */
    public boolean isTaxInclusive() {
        if (cartType != null && cartType.equals("TAX_INCLUSIVE"))
            return true;
        else
            return false;
    }

    public ArrayList<OfferModel> getOffers() {
        return offers;
    }

    public void setOffers(ArrayList<OfferModel> offers) {
        this.offers = offers;
    }
}
