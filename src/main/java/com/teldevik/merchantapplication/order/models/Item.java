/*
 * Describes one ordered product line as Gson decodes it: ids, name, quantity, a set of price
 * figures and nested addons, addon categories and item offers. Money values such as product_price,
 * total and the tax_inclusive_* fields arrive as text, so any arithmetic needs callers to parse
 * them first, while product_price_location_id, product_location_container_price and
 * tax_exemption_flag are ints. Accessors only store and return fields with no computation, so
 * total is never recomputed from quantity and price here.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Item implements Serializable {

    @SerializedName("product_price_id")
    @Expose
    private String productPriceId;

    @SerializedName("product_name")
    @Expose
    private String productName;

    /**
     * Primitive, so a missing or null "quantity" leaves 0; a caller multiplying by it gets 0
     * rather than an error.
     */
    @SerializedName("quantity")
    @Expose
    private int quantity;

    @SerializedName("product_price")
    @Expose
    private String productPrice;

    @SerializedName("total")
    @Expose
    private String total;

    @SerializedName("product_price_location_id")
    @Expose
    private int productPriceLocationId;

    @SerializedName("product_location_container_price")
    @Expose
    private int productLocationContainerPrice;

    /**
     * An int with no meaning applied here; an absent key reads as 0, so callers cannot tell "not
     * sent" from 0.
     */
    @SerializedName("tax_exemption_flag")
    @Expose
    private int taxExemptionFlag;

    /**
     * Starts as an empty list, so getAddons() returns an empty list when the key is absent; an
     * explicit JSON null makes Gson store null for this non-primitive field, replacing the empty
     * list, and setAddons(null) does the same.
     */
    @SerializedName("addons")
    @Expose
    private List<Addon> addons = new ArrayList<Addon>();

    /**
     * Has the same empty-list default as addons but no setter, so after construction only the
     * decoder's field assignment or changes made to the returned list alter it.
     */
    @SerializedName("addon_categories")
    @Expose
    private List<AddonCategory> addonCategories = new ArrayList<AddonCategory>();

    @SerializedName("item_offers")
    private ArrayList<OfferModel> itemOffers;

    @Expose
    @SerializedName("product_base_price")
    private String productBasePrice;

    @Expose
    @SerializedName("product_base_price_total")
    private String productBasePriceTotal;

    @Expose
    @SerializedName("tax_inclusive_discount")
    private String taxInclusiveDiscount;

    @Expose
    @SerializedName("tax_inclusive_item_price")
    private String taxInclusiveItemPrice;

    @Expose
    @SerializedName("tax_inclusive_offered_price")
    private String taxInclusiveOfferedPrice;

    @Expose
    @SerializedName("tax_inclusive_product_price")
    private String taxInclusiveProductPrice;

    @Expose
    @SerializedName("tax_inclusive_total_price")
    private String taxInclusiveTotalPrice;

    /**
     * Returns the live list, not a copy, so adding to it alters this item.
     */
    public List<AddonCategory> getAddonCategories() {
        return addonCategories;
    }

    public String getProductPriceId() {
        return productPriceId;
    }

    public void setProductPriceId(String productPriceId) {
        this.productPriceId = productPriceId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getProductPriceLocationId() {
        return productPriceLocationId;
    }

    public void setProductPriceLocationId(int productPriceLocationId) {
        this.productPriceLocationId = productPriceLocationId;
    }

    public int getProductLocationContainerPrice() {
        return productLocationContainerPrice;
    }

    public void setProductLocationContainerPrice(int productLocationContainerPrice) {
        this.productLocationContainerPrice = productLocationContainerPrice;
    }

    public int getTaxExemptionFlag() {
        return taxExemptionFlag;
    }

    public void setTaxExemptionFlag(int taxExemptionFlag) {
        this.taxExemptionFlag = taxExemptionFlag;
    }

    public List<Addon> getAddons() {
        return addons;
    }

    public void setAddons(List<Addon> addons) {
        this.addons = addons;
    }

    public String getProductBasePrice() {
        return productBasePrice;
    }

    public void setProductBasePrice(String productBasePrice) {
        this.productBasePrice = productBasePrice;
    }

    public String getProductBasePriceTotal() {
        return productBasePriceTotal;
    }

    public void setProductBasePriceTotal(String productBasePriceTotal) {
        this.productBasePriceTotal = productBasePriceTotal;
    }

    public String getTaxInclusiveDiscount() {
        return taxInclusiveDiscount;
    }

    public void setTaxInclusiveDiscount(String taxInclusiveDiscount) {
        this.taxInclusiveDiscount = taxInclusiveDiscount;
    }

    public String getTaxInclusiveItemPrice() {
        return taxInclusiveItemPrice;
    }

    public void setTaxInclusiveItemPrice(String taxInclusiveItemPrice) {
        this.taxInclusiveItemPrice = taxInclusiveItemPrice;
    }

    public String getTaxInclusiveOfferedPrice() {
        return taxInclusiveOfferedPrice;
    }

    public void setTaxInclusiveOfferedPrice(String taxInclusiveOfferedPrice) {
        this.taxInclusiveOfferedPrice = taxInclusiveOfferedPrice;
    }

    public String getTaxInclusiveProductPrice() {
        return taxInclusiveProductPrice;
    }

    public void setTaxInclusiveProductPrice(String taxInclusiveProductPrice) {
        this.taxInclusiveProductPrice = taxInclusiveProductPrice;
    }

    public String getTaxInclusiveTotalPrice() {
        return taxInclusiveTotalPrice;
    }

    public void setTaxInclusiveTotalPrice(String taxInclusiveTotalPrice) {
        this.taxInclusiveTotalPrice = taxInclusiveTotalPrice;
    }

    public ArrayList<OfferModel> getItemOffers() {
        return itemOffers;
    }

    public void setItemOffers(ArrayList<OfferModel> itemOffers) {
        this.itemOffers = itemOffers;
    }
}
