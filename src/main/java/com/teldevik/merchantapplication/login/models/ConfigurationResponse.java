/*
 * Models the configuration payload returned after login, with Gson annotations tying each field to
 * a JSON key: user identity, tokens, locations, delivery areas and partners, state settings,
 * permissions, loyalty and brand details, and IoT connection values. Lists start empty and nested
 * objects start null, so a list is safe to iterate without a null check only while the JSON leaves
 * its key out. Setters store the reference they are given without validation, and getters return
 * the stored references.
 */
package com.teldevik.merchantapplication.login.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationResponse
{

    @SerializedName("userId")
    @Expose
    private String userId;
    /**
     * Starts as an empty list, so a response without a locations key still yields an iterable
     * list; an explicit JSON null makes Gson replace it with null.
     */
    @SerializedName("locations")
    @Expose
    private List<Location> locations = new ArrayList<Location>();
    @SerializedName("identificationCode")
    @Expose
    private String identificationCode;
    @SerializedName("fullName")
    @Expose
    private String fullName;
    /**
     * tlToken and publisherToken are separate string fields, each filled only from its own JSON
     * key.
     */
    @SerializedName("tlToken")
    @Expose
    private String tlToken;
    /**
     * This object, like channelsConfig, brandDetails, stateConfigs, permissions and loyaltyConfig,
     * has no default and stays null when its key is absent, so callers must check it before
     * dereferencing.
     */
    @SerializedName("updateStatus")
    @Expose
    private UpdateStatus updateStatus;
    @SerializedName("channelsConfig")
    @Expose
    private ChannelsConfig channelsConfig;
    @SerializedName("brandDetails")
    @Expose
    private BrandDetails brandDetails;
    @SerializedName("deliveryAreas")
    @Expose
    private List<DeliveryArea> deliveryAreas = new ArrayList<DeliveryArea>();
    @SerializedName("deliveryPartners")
    @Expose
    private List<DeliveryPartner> deliveryPartners = new ArrayList<DeliveryPartner>();
    @SerializedName("stateConfigs")
    @Expose
    private StateConfigs stateConfigs;
    @SerializedName("publisherToken")
    @Expose
    private String publisherToken;
    @SerializedName("permissions")
    @Expose
    private Permissions permissions;

    @SerializedName("loyaltyConfig")
    @Expose
    private LoyaltyConfig loyaltyConfig;

    /**
     * Declared as ArrayList rather than List, so its getter and setter use that concrete type; its
     * empty default works the same way as the other lists.
     */
    @SerializedName("iotOutletIds")
    @Expose
    private ArrayList<String> iotOutletIds = new ArrayList<>();

    /**
     * The four awsIOT fields are plain strings passed through unchanged; nothing here checks that
     * they are set together.
     */
    @SerializedName("awsIOTAccessKeyId")
    @Expose
    private String awsIOTAccessKeyId;

    @SerializedName("awsIOTHost")
    @Expose
    private String awsIOTHost;

    @SerializedName("awsIOTRegion")
    @Expose
    private String awsIOTRegion;

    @SerializedName("awsIOTSecretKey")
    @Expose
    private String awsIOTSecretKey;

    @SerializedName("intercomHash")
    @Expose
    private String intercomHash;


    public String getIntercomHash() {
        return intercomHash;
    }

    public String getFullName() {
        return fullName;
    }

    public String getAwsIOTAccessKeyId() {
        return awsIOTAccessKeyId;
    }

    public String getAwsIOTHost() {
        return awsIOTHost;
    }

    public String getAwsIOTRegion() {
        return awsIOTRegion;
    }

    public String getAwsIOTSecretKey() {
        return awsIOTSecretKey;
    }

    public void setAwsIOTAccessKeyId(String awsIOTAccessKeyId) {
        this.awsIOTAccessKeyId = awsIOTAccessKeyId;
    }

    public void setAwsIOTHost(String awsIOTHost) {
        this.awsIOTHost = awsIOTHost;
    }

    public void setAwsIOTRegion(String awsIOTRegion) {
        this.awsIOTRegion = awsIOTRegion;
    }

    public void setAwsIOTSecretKey(String awsIOTSecretKey) {
        this.awsIOTSecretKey = awsIOTSecretKey;
    }

    /**
     * Returns the stored list itself, so a change a caller makes to it shows through this object;
     * the other list getters behave the same way.
     */
    public ArrayList<String> getIotOutletIds() {
        return iotOutletIds;
    }

    /**
     * loyaltyConfig and userId have getters but no setters, so outside Gson deserialization they
     * keep whatever the JSON supplied.
     */
    public LoyaltyConfig getLoyaltyConfig() {
        return loyaltyConfig;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setIotOutletIds(ArrayList<String> iotOutletIds) {
        this.iotOutletIds = iotOutletIds;
    }

    public String getIdentificationCode()
    {
        return identificationCode;
    }

    public void setIdentificationCode(String identificationCode)
    {
        this.identificationCode = identificationCode;
    }

    public String getTlToken()
    {
        return tlToken;
    }

    public void setTlToken(String tlToken)
    {
        this.tlToken = tlToken;
    }

    public UpdateStatus getUpdateStatus()
    {
        return updateStatus;
    }

    public void setUpdateStatus(UpdateStatus updateStatus)
    {
        this.updateStatus = updateStatus;
    }

    public ChannelsConfig getChannelsConfig()
    {
        return channelsConfig;
    }

    public void setChannelsConfig(ChannelsConfig channelsConfig)
    {
        this.channelsConfig = channelsConfig;
    }

    public BrandDetails getBrandDetails()
    {
        return brandDetails;
    }

    public void setBrandDetails(BrandDetails brandDetails)
    {
        this.brandDetails = brandDetails;
    }

    public List<Location> getLocations()
    {
        return locations;
    }

    /**
     * Passing null here drops the empty default, after which getLocations returns null.
     */
    public void setLocations(List<Location> locations)
    {
        this.locations = locations;
    }

    public List<DeliveryArea> getDeliveryAreas()
    {
        return deliveryAreas;
    }

    public void setDeliveryAreas(List<DeliveryArea> deliveryAreas)
    {
        this.deliveryAreas = deliveryAreas;
    }

    public List<DeliveryPartner> getDeliveryPartners()
    {
        return deliveryPartners;
    }

    public void setDeliveryPartners(List<DeliveryPartner> deliveryPartners)
    {
        this.deliveryPartners = deliveryPartners;
    }

    public StateConfigs getStateConfigs()
    {
        return stateConfigs;
    }

    public void setStateConfigs(StateConfigs stateConfigs)
    {
        this.stateConfigs = stateConfigs;
    }

    public String getPublisherToken()
    {
        return publisherToken;
    }

    public void setPublisherToken(String publisherToken)
    {
        this.publisherToken = publisherToken;
    }


    public Permissions getPermissions()
    {
        return permissions;
    }

    public void setPermissions(Permissions permissions)
    {
        this.permissions = permissions;
    }

    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }


    public void setIntercomHash(String intercomHash) {
        this.intercomHash = intercomHash;
    }

}
