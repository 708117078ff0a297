/*
 * Stores and reads the merchant app's settings in one private preference file named after the
 * app_name string resource, and saves, loads and deletes bitmap files on external storage. The
 * constructor opens the file once and keeps it for every typed getter and setter; the named
 * accessors such as getToken or setDeliveryTimes wrap the generic put and get methods with a fixed
 * key. Lists of strings, integers, doubles and booleans are joined into one string with a shared
 * separator on write and split back on read. Setters queue their writes with apply(), while
 * removeValue writes at once with commit(). Image saving first builds a path from a directory
 * name, then writes the bitmap as PNG.
 */
package com.teldevik.merchantapplication.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.teldevik.merchantapplication.R;
import com.teldevik.merchantapplication.login.models.LoyaltyConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Helper class for Shared Preferences
 * <p>
 * NOTE: Use the commit() method for immediate write on the file or use apply() method for asynchronous
 * write while the app is active.The default is apply().
 * <p>
 * Lists are stored as a single string joined with a separator, so items must not contain it.
 */
public class SharedPrefUtils {
    /**
     * Key names used in the preference file; renaming one leaves values already written under the
     * old name out of reach of these accessors.
     */
    public static final String KEY_TOKEN = "token";
    public static final String KEY_TOKEN_TL = "tlToken";
    public static final String KEY_CLOUDSITE_ID = "cloudsiteId";
    public static final String KEY_CLOUDSITE_NAME = "cloudsiteName";
    public static final String KEY_CLOUDSITE_DOMAIN = "cloudsiteDomain";
    public static final String KEY_CLOUDSITE_LOGO = "cloudsiteLogo";
    public static final String KEY_CLIENT_CONFIG = "clientConfig";
    public static final String KEY_DELIVERY_TIMES = "deliveryTimes";
    public static final String KEY_USER_ID_CODE = "userIdCode";
    public static final String KEY_CLOUDSITE_LOCATIONS = "cloudsiteLocations";
    public static final String KEY_PREPRATION_TIMES = "preprationTimes";
    public static final String KEY_DECLINE_REASONS = "declineReasons";
    public static final String KEY_SELF_RIDERS = "selfRiders";
    public static final String KEY_DELIVERY_PARTNERS = "deliveryPartners";
    public static final String KEY_DELIVERY_AREAS = "deliveryAreas";
    public static final String KEY_SEARCH_QUERY = "searchQuery";
    public static final String KEY_IVR_NOTIFICATIONS = "ivrNotifications";
    public static final String KEY_ONLY_MISSED_CALLS = "ivrMissedCalls";
    public static final String KEY_LAST_TIME_TOKEN = "lastOrderToken";
    public static final String KEY_LAST_ORDER_ID = "lastOrderId";
    public static final String KEY_LAST_IVR_TIME_TOKEN = "lastIVRToken";
    public static final String KEY_SESSION_ID = "sessionId";
    public static final String KEY_LOGIN_EVENT = "loginEvent";
    public static final String KEY_PUBLISHER_TOKEN = "publisherToken";
    public static final String KEY_UPDATE_PERMISSION = "updatePermission";
    public static final String KEY_NEW_ORDER_CHANNELS = "newOrdersChannel";
    public static final String KEY_UPDATED_ORDER_CHANNELS = "updatedOrderChannel";
    /**
     * This key and the next are not looked up in the file; getOrderChannelProd and
     * getOrderChannelDev return them as channel names.
     */
    public static final String KEY_ORDER_CHANNEL_PROD = "iot-outlets-prod";
    public static final String KEY_ORDER_CHANNEL_DEV = "iot-outlets-development";
    public static final String KEY_MODULE_CALLS = "calls";
    public static final String KEY_MODULE_LOCATION = "locations";
    public static final String KEY_MODULE_MO = "mo";
    public static final String KEY_MODULE_DELIVERY = "delivery";
    public static final String KEY_MODULE_BOOST = "boost";
    public static final String KEY_IVR_COUNT = "ivrCount";
    public static final String KEY_INTERNET_NOTIFICATION = "internetNotification";
    public static final String KEY_PRINTER_ID = "printerId";
    public static final String KEY_PAPER_WIDTH = "paperWidth";
    public static final String KEY_SHOULD_PAPER_CUT = "shouldPaperCut";
    public static final String KEY_IDENTIFICATION_CODE = "identificationCode";
    public static final String KEY_LOYALTY_NAME = "loyaltyName";
    // Iot keys
    public static final String KEY_IOT_OUTLET_IDS = "iotOutletIds";
    public static final String KEY_IOT_ACCESS_KEY_ID = "awsIOTAccessKeyId";
    public static final String KEY_IOT_HOST = "awsIOTHost";
    public static final String KEY_IOT_REGION = "awsIOTRegion";
    public static final String KEY_IOT_SECRET_KEY = "awsIOTSecretKey";
    private final int MODE = Context.MODE_PRIVATE; // restricts files to this app only
    private SharedPreferences.Editor editor; // helps in writing changes on Shared Pref file.
    /**
     * Preference file opened by the constructor; every typed getter and setter reads from or edits
     * it.
     */
    private SharedPreferences sharedPreferences;

    /**
     * A null context makes getPreferences return null, and getEditor then throws
     * NullPointerException, so the constructor needs a non-null context.
     */
    public SharedPrefUtils(Context context) {
        sharedPreferences = getPreferences(context);
        editor = getEditor(context);
    }

    /**
     * Stored as one joined string through putListString, so an empty list reads back from
     * getIotOutletIds as an empty list.
     */
    public void setIotOutletIds(ArrayList<String> iotOutletIds) {
        putListString(KEY_IOT_OUTLET_IDS, iotOutletIds);
    }

    public void setAwsIOTAccessKeyId(String awsIOTAccessKeyId) {
        putString(KEY_IOT_ACCESS_KEY_ID, awsIOTAccessKeyId);
    }

    public void setAwsIOTHost(String awsIOTHost) {
        putString(KEY_IOT_HOST, awsIOTHost);
    }

    public void setAwsIOTRegion(String awsIOTRegion) {
        putString(KEY_IOT_REGION, awsIOTRegion);
    }

    public void setAwsIOTSecretKey(String awsIOTSecretKey) {
        putString(KEY_IOT_SECRET_KEY, awsIOTSecretKey);
    }

    public String getAwsIOTAccessKeyId() {
        return getString(KEY_IOT_ACCESS_KEY_ID);
    }

    public String getAwsIOTHost() {
        return getString(KEY_IOT_HOST);
    }

    public String getAwsIOTRegion() {
        return getString(KEY_IOT_REGION);
    }

    public String getAwsIOTSecretKey() {
        return getString(KEY_IOT_SECRET_KEY);
    }

    public ArrayList<String> getIotOutletIds() {
        return getListString(KEY_IOT_OUTLET_IDS);
    }

    /**
     * provides access to preference file specific to this app
     *
     * @param context of app
     * @return {@link SharedPreferences}
     */
    public SharedPreferences getPreferences(Context context) {
        // Returns null rather than throwing; callers such as getEditor then fail on the null.
        if (context == null) return null;
        String prefsFileName = context.getResources().getString(R.string.app_name);
        return context.getSharedPreferences(prefsFileName, MODE);
    }

    /*
    * Clearing the shared pref file to make sure it doesn't contain any previously saved data
    * accidentally
    * */
    public void clearSharedPreferenceFile(Context context) {
        // Uses a fresh editor from the context, so it has the same effect as clear() but works
        // before or without the stored preference object.
        getEditor(context).clear().apply();
    }

    /**
     * @param context of app
     * @return Editor to write to the {@link SharedPreferences} file
     */
    public SharedPreferences.Editor getEditor(Context context) {
        // Each call opens a new editor; the constructor keeps the first one in the editor field,
        // which removeValue uses.
        return getPreferences(context).edit();
    }

    /**
     * Removes the value stored for the given key, writing the change immediately
     *
     * @param prefKey - key whose value is removed
     */
    public void removeValue(String prefKey) {
        // Unlike remove(), this goes through the stored editor and commit(), so the removal is on
        // disk when the method returns.
        editor.remove(prefKey).commit();
    }


    /**
     * API to retrieve stored image in the app
     *
     * @param path - full path of the image to be fetched
     * @return - bitmap object of the saved image <br/>
     * null - no file found OR image could not be parsed
     */
    public Bitmap getImage(String path) {
        try {
            // BitmapFactory.decodeFile returns null for a missing or undecodable file; the catch
            // turns any thrown exception into null as well.
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getSavedImagePath() {
        // Holds the full path of the last image that putImage wrote; it stays "" until a call
        // succeeds.
        return lastImagePath;
    }

    /**
     * Set by putImage just before setupFullPath reads it, so the directory of a call depends on
     * that order within one instance.
     */
    private String DEFAULT_APP_IMAGEDATA_DIRECTORY;

    /**
     * API to save an image during the lifetime of the app
     *
     * @param directory - directory name eg: "ProfileImages"
     * @param fileName  - name of the file to be saved like "jn2r399eghh23.jpeg"
     * @param image     - the bitmap object to be saved
     * @return - full path where the image is saved <br/>
     * null - if directory /FileName is null or image is null <br/>
     * "" - if the storage folder could not be set up or the image could not be written
     */
    public String putImage(String directory, String fileName, Bitmap image) {
        if (directory == null || fileName == null || image == null) return null;

        String fullPath = "";
        // Must be set before setupFullPath, which builds the folder from this field.
        DEFAULT_APP_IMAGEDATA_DIRECTORY = directory;
        // For directory "ProfileImages" and fileName "a.png" this gives the external storage root
        // followed by "/ProfileImages/a.png", or "" if the folder could not be created.
        fullPath = setupFullPath(fileName);
        if (!fullPath.equals("")) {
            // The path is recorded and returned only once the file is written.
            if (saveBitmap(fullPath, image)) {
                lastImagePath = fullPath;
            } else {
                fullPath = "";
            }
        }
        return fullPath;
    }

    /**
     * Written only by putImage after saveBitmap succeeds, so a failed save keeps the earlier path.
     */
    private String lastImagePath = "";


    /**
     * Saves the image at the given full path.
     *
     * @param path     where the the file has to be stored.
     * @param image    Bitmap type encoded thumbnail.
     * @return true if the image was saved successfully, false otherwise.
     */
    public boolean putImageWithFullPath(String path, Bitmap image) {
        // Unlike putImage, the folder must already exist and lastImagePath is not updated.
        if (path == null || image == null) return false;

        return saveBitmap(path, image);
    }

    private String setupFullPath(String fileName) {
        // The folder is taken relative to the external storage root, not an app-specific
        // directory.
        File filePath = new File(Environment.getExternalStorageDirectory(), DEFAULT_APP_IMAGEDATA_DIRECTORY);
        // When storage is not mounted read-write the folder check is skipped and the path is still
        // returned, leaving success or failure to saveBitmap.
        if (isExternalStorageReadable() && isExternalStorageWritable()) {
            if (!filePath.exists()) {
                if (!filePath.mkdirs()) {
                    Log.e("ERROR", "Failed to setup folder");
                    return "";
                }
            }
        }
        // "" is returned only when mkdirs fails; otherwise the path is built whether or not the
        // folder exists.
        return filePath.getPath() + "/" + fileName;
    }

    /**
     * Checks if external storage is available for read and write
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount returns false here.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Checks if external storage is available to at least read
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // A read-only mount passes here but not in isExternalStorageWritable, and setupFullPath
        // needs both.
        return Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Saves the bitmap as a PNG image in the specified <code>path</code>.
     *
     * @param path full path of the image file
     * @param bmp  the bitmap to be saved
     * @return true if the file was created, written and closed successfully
     */
    private boolean saveBitmap(String path, Bitmap bmp) {
        if (path == null || bmp == null) return false;

        boolean isFileCreated = false, isFileWriteSuccessfull;
        File myFile = new File(path);
        // An existing file is removed first so createNewFile can report a fresh file; if it cannot
        // be deleted nothing is written.
        if (myFile.exists()) {
            if (!myFile.delete()) return false;
        }

        try {
            // A failed create only leaves isFileCreated false; the write below is still tried and
            // the combined result decides the return value.
            isFileCreated = myFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(myFile);
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            isFileWriteSuccessfull = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            isFileWriteSuccessfull = false;
        } finally {
            // Flush and close run even after a failed compress; an error while closing also marks
            // the write as failed.
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                isFileWriteSuccessfull = false;
            }
        }

        // Returns true only when the file was newly created and the bitmap was fully written and
        // closed.
        return isFileWriteSuccessfull && isFileCreated;
    }


    /*
     * GETTERS
     */

    public int getInt(String key) {
        // A missing key reads as 0, which addIvrCount relies on to start counting from 1.
        return sharedPreferences.getInt(key, 0);
    }

    public ArrayList<Integer> getListInt(String key) {
        // A missing key yields "", which TextUtils.split turns into an empty array, so the result
        // is an empty list.
        String integerListString = sharedPreferences.getString(key, "");

        ArrayList<String> myStringList = new ArrayList<>(Arrays.asList(TextUtils.split(integerListString, "‚‗‚")));
        ArrayList<Integer> newIntegerList = new ArrayList<>();

        for (String item : myStringList) {
            // Each piece must be a valid int; for a stored value of 15 and 30 joined with the
            // separator this gives [15, 30], while any other piece throws NumberFormatException.
            newIntegerList.add(Integer.parseInt(item));
        }
        return newIntegerList;
    }

    public long getLong(String key, long defVal) {
        // The caller's default is returned only when the key is absent.
        return sharedPreferences.getLong(key, defVal);
    }

    public float getFloat(String key) {
        return sharedPreferences.getFloat(key, 0.0f);
    }

    public double getDouble(String key, double defaultValue) {
        // Doubles are kept as strings by putDouble, so they are read through getString; a value
        // stored under another type makes SharedPreferences throw ClassCastException.
        String doubleString = getString(key);
        double doubleValue = defaultValue;
        if (doubleString == null) {
            return doubleValue;
        }

        try {
            // A stored string that is not a number leaves the default in place instead of
            // throwing.
            doubleValue = Double.parseDouble(doubleString);
        } catch (NumberFormatException nfe) {
            // not a number, keep the default value
        }

        return doubleValue;
    }

    public ArrayList<Double> getListDouble(String key) {
        String integerListString = sharedPreferences.getString(key, "");

        ArrayList<String> myStringList = new ArrayList<>(Arrays.asList(TextUtils.split(integerListString, "‚‗‚")));
        ArrayList<Double> newIntegerList = new ArrayList<>();

        for (String item : myStringList) {
            // Same splitting as getListInt; each piece goes through Double.parseDouble, so "2.5"
            // becomes 2.5 and an unparsable piece throws NumberFormatException.
            newIntegerList.add(Double.parseDouble(item));
        }
        return newIntegerList;
    }

    public String getString(String key) {
        // Returns null when the key is absent, which getDouble checks for.
        return sharedPreferences.getString(key, null);
    }

    public String getString(String key, String defVal) {
        return sharedPreferences.getString(key, defVal);
    }

    public ArrayList<String> getListString(String key) {
        // The returned list is a new, changeable copy, which setSearchQueries appends to. A stored
        // list holding only one empty string was written as "" and reads back as an empty list.
        return new ArrayList<>(Arrays.asList(TextUtils.split(sharedPreferences.getString(key, ""), "‚‗‚")));
    }

    public boolean getBoolean(String key, boolean defVal) {
        return sharedPreferences.getBoolean(key, defVal);
    }

    public ArrayList<Boolean> getListBoolean(String key) {
        ArrayList<String> stringList = getListString(key);
        ArrayList<Boolean> booleanList = new ArrayList<>();
        for (String item : stringList) {
            // Only the exact text "true" maps to true; any other piece, including "TRUE", becomes
            // false.
            if (item.equals("true")) {
                booleanList.add(true);
            } else {
                booleanList.add(false);
            }
        }
        return booleanList;
    }
    /*
    * SETTERS
    **/

    public void putInt(String key, int value) {
        // Each setter opens a new editor and uses apply(), so the value is readable at once but
        // written to disk later.
        checkForNullKey(key);
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public void putListInt(String key, ArrayList<Integer> intList) {
        checkForNullKey(key);

        // TextUtils.join calls toString on each element, so [15, 30] is stored as "15", separator,
        // "30"; a null list throws NullPointerException.
        Integer[] myIntList = intList.toArray(new Integer[intList.size()]);

        sharedPreferences.edit().putString(key, TextUtils.join("‚‗‚", myIntList)).apply();
    }

    public void putLong(String key, long value) {
        checkForNullKey(key);
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public void putFloat(String key, float value) {
        checkForNullKey(key);
        sharedPreferences.edit().putFloat(key, value).apply();
    }

    public void putDouble(String key, double value) {
        checkForNullKey(key);
        // Stored as text so no precision is lost to a float; getDouble parses it back.
        putString(key, String.valueOf(value));
    }

    public void putListDouble(String key, ArrayList<Double> intList) {
        checkForNullKey(key);

        Double[] myIntList = intList.toArray(new Double[intList.size()]);

        sharedPreferences.edit().putString(key, TextUtils.join("‚‗‚", myIntList)).apply();
    }

    public void putString(String key, String value) {
        checkForNullKey(key);
        // A null value throws NullPointerException, so every named setter built on putString
        // rejects null; use remove or removeValue to drop a key.
        checkForNullValue(value);
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void putListString(String key, ArrayList<String> stringList) {
        checkForNullKey(key);

        String[] myStringList = stringList.toArray(new String[stringList.size()]);

        // An item that contains the separator comes back as several items when getListString
        // splits the stored string.
        sharedPreferences.edit().putString(key, TextUtils.join("‚‗‚", myStringList)).apply();
    }

    public void putBoolean(String key, boolean value) {
        checkForNullKey(key);
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Each Boolean is unboxed in the loop, so a null element throws NullPointerException.
     */
    public void putListBoolean(String key, ArrayList<Boolean> booleanList) {
        checkForNullKey(key);
        ArrayList<String> stringList = new ArrayList<>();
        for (Boolean item : booleanList) {
            if (item) {
                stringList.add("true");
            } else {
                stringList.add("false");
            }
        }
        putListString(key, stringList);
    }

    public void remove(String key) {
        // Queued with apply() on a fresh editor, unlike removeValue which commits through the
        // stored editor.
        sharedPreferences.edit().remove(key).apply();
    }

    /**
     * To delete the image at the specified location
     *
     * @param imagepath - full path of the image file (local storage path)
     * @return true - if file is successfully deleted
     * false - if file cannot be deleted
     */
    public boolean deleteImage(String imagepath) {
        // A null path makes the File constructor throw NullPointerException; a missing file simply
        // returns false.
        File photo = new File(imagepath);
        return photo.delete();
    }

    public void clear() {
        // Removes every key in the file, including tokens and module flags, which then fall back
        // to their getters' defaults.
        sharedPreferences.edit().clear().apply();
    }

    public Map<String, ?> getAll() {
        // Gives the raw stored values, so list keys appear as their joined strings and doubles as
        // text.
        return sharedPreferences.getAll();
    }

    public void registerOnSharedPreferenceChangeListener(
            SharedPreferences.OnSharedPreferenceChangeListener listener) {

        // Listeners see keys as written by these setters, so a list change reports its key once
        // for the whole joined string.
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(
            SharedPreferences.OnSharedPreferenceChangeListener listener) {

        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public void checkForNullKey(String key) {
        if (key == null) {
            // Throws a bare NullPointerException with no message before any editor is opened.
            throw new NullPointerException();
        }
    }

    public void checkForNullValue(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public String getIdentificationCode() {
        return getString(KEY_IDENTIFICATION_CODE);
    }

    public void setIdentificationToken(String identificationCode) {
        // Writes the same key that getIdentificationCode reads.
        putString(KEY_IDENTIFICATION_CODE, identificationCode);
    }

    public void setUserId(String userId) {
        putString(KEY_USER_ID_CODE, userId);
    }

    public void setLoyaltyName(LoyaltyConfig loyaltyConfig) {
        // Leaves any earlier stored name unchanged when the config or its point name is null,
        // which would otherwise make putString throw.
        if (loyaltyConfig == null || loyaltyConfig.getPointName() == null)
            return;
        putString(KEY_LOYALTY_NAME, loyaltyConfig.getPointName());
    }

    public String getLoyaltyName() {
        return getString(KEY_LOYALTY_NAME);
    }

    public String getUserId() {
        return getString(KEY_USER_ID_CODE);
    }

    public List<String> getNewOrderChannels() {
        return getListString(KEY_NEW_ORDER_CHANNELS);
    }

    public void setNewChannelList(ArrayList<String> channels) {
        putListString(KEY_NEW_ORDER_CHANNELS,channels);
    }

    public List<String> getUpdatedOrderChannels() {
        return getListString(KEY_UPDATED_ORDER_CHANNELS);
    }

    public void setUpdatedOrderChannels(ArrayList<String> channels) {
        putListString(KEY_UPDATED_ORDER_CHANNELS,channels);
    }

    /**
     * Builds a fresh list: new-order channels first, then updated-order channels, then the login
     * event; duplicates across the two lists are kept.
     */
    public List<String> getAllOrderChannels() {
        List<String> list = new ArrayList<>();
        for (String item : getNewOrderChannels()) {
            list.add(item);
        }
        for (String item : getUpdatedOrderChannels()) {
            list.add(item);
        }
        // Appended as getLoginEvent returns it, so the last element is null when no login event
        // has been stored.
        list.add(getLoginEvent());
        return list;
    }

    public String getToken() {
        return getString(KEY_TOKEN);
    }

    public void setToken(String token) {
        putString(KEY_TOKEN, token);
    }

    public String getTlToken() {
        return getString(KEY_TOKEN_TL);
    }

    public void setTlToken(String token) {
        putString(KEY_TOKEN_TL, token);
    }

    public String getCloudsiteId() {
        return getString(KEY_CLOUDSITE_ID);
    }

    public void setCloudsiteId(String cloudsiteId) {
        putString(KEY_CLOUDSITE_ID, cloudsiteId);
    }

    public String getCloudSiteName() {
        return getString(KEY_CLOUDSITE_NAME);
    }

    public void setCloudsiteName(String cloudsiteName) {
        putString(KEY_CLOUDSITE_NAME, cloudsiteName);
    }

    public String getCloudsiteLogo() {
        return getString(KEY_CLOUDSITE_LOGO);
    }

    public void setCloudsiteLogo(String cloudsiteLogo) {
        putString(KEY_CLOUDSITE_LOGO, cloudsiteLogo);
    }

    public String getCloudsiteDomain() {
        return getString(KEY_CLOUDSITE_DOMAIN);
    }

    public void setCloudsiteDomain(String cloudsiteDomain) {
        putString(KEY_CLOUDSITE_DOMAIN, cloudsiteDomain);
    }

    public List<String> getCloudsiteLocations() {
        return getListString(KEY_CLOUDSITE_LOCATIONS);
    }

    public void setCloudsiteLocations(ArrayList<String> cloudsitelocation) {
        // The list is queued first and then SharedPrefHelper's location ID cache is cleared, so
        // later lookups through that helper start from an empty cache.
        putListString(KEY_CLOUDSITE_LOCATIONS, cloudsitelocation);
        SharedPrefHelper._locationIDCache.clear();
    }

    public List<String> getDeliveryPartners() {
        return getListString(KEY_DELIVERY_PARTNERS);
    }

    public void setDeliveryPartners(ArrayList<String> deliveryPartners) {
        putListString(KEY_DELIVERY_PARTNERS, deliveryPartners);
    }

    public List<String> getDeliveryAreas() {
        return getListString(KEY_DELIVERY_AREAS);
    }

    public void setDeliveryAreas(ArrayList<String> deliveryAreas) {
        putListString(KEY_DELIVERY_AREAS, deliveryAreas);
    }

    public String getClientConfig() {
        return getString(KEY_CLIENT_CONFIG);
    }

    public void setClientConfig(String clientConfig) {
        putString(KEY_CLIENT_CONFIG, clientConfig);
    }

    public List<Integer> getDeliveryTimes() {
        // Delivery and preparation times are stored as joined integers, so a non-numeric piece in
        // either key makes these getters throw.
        return getListInt(KEY_DELIVERY_TIMES);
    }

    public List<Integer> getPickupTimes() {
        return getListInt(KEY_PREPRATION_TIMES);
    }

    public void setDeliveryTimes(ArrayList<Integer> myList) {
        putListInt(KEY_DELIVERY_TIMES, myList);
    }

    public void setPreprationTimes(ArrayList<Integer> myList) {
        putListInt(KEY_PREPRATION_TIMES, myList);
    }

    public List<String> getDeclineReasons() {
        return getListString(KEY_DECLINE_REASONS);
    }

    public void setDeclineReasons(ArrayList<String> myList) {
        putListString(KEY_DECLINE_REASONS, myList);
    }

    public List<String> getSelfRiders() {
        return getListString(KEY_SELF_RIDERS);
    }

    public void setSelfRiders(ArrayList<String> myList) {
        putListString(KEY_SELF_RIDERS, myList);
    }

    public List<String> getSearchQueries() {
        // getListString returns a new list each time, so this reads and splits the stored string
        // twice.
        if (getListString(KEY_SEARCH_QUERY) == null) {
            return new ArrayList<>();
        }
        return getListString(KEY_SEARCH_QUERY);
    }

    public void setSearchQueries(String query) {
        // Appends the query only if an equal string is not already stored; with ["pizza"] stored,
        // "pizza" changes nothing while "Pizza" is added at the end.
        ArrayList<String> myList = getListString(KEY_SEARCH_QUERY);
        if (!myList.contains(query)) {
            myList.add(query);
            putListString(KEY_SEARCH_QUERY, myList);
        }
    }

    public void setIvrNotifications(boolean isEnabled) {
        putBoolean(KEY_IVR_NOTIFICATIONS, isEnabled);
    }

    public boolean isIvrNotification() {
        // Enabled when never set; only an explicit false turns it off.
        return getBoolean(KEY_IVR_NOTIFICATIONS, true);
    }

    public void setOnlyMissedCalls(boolean isEnabled) {
        putBoolean(KEY_ONLY_MISSED_CALLS, isEnabled);
    }

    public boolean isOnlyMissedCalls() {
        return getBoolean(KEY_ONLY_MISSED_CALLS, false);
    }

    public void setLastOrderTimestamp(Long lastOrderTime) {
        // The Long is unboxed for putLong, so passing null throws NullPointerException.
        putLong(KEY_LAST_TIME_TOKEN, lastOrderTime);
    }

    public Long getLastOrderTimestamp() {
        // With nothing stored the default is the current time in milliseconds, so each call can
        // return a different value until one is saved.
        return getLong(KEY_LAST_TIME_TOKEN, System.currentTimeMillis());
    }

    public void setLastIvrTimeTimestamp(Long lastTime) {
        putLong(KEY_LAST_IVR_TIME_TOKEN, lastTime);
    }

    public Long getLastIvrTimestamp() {
        // Defaults to 0 when never set, unlike getLastOrderTimestamp which defaults to the current
        // time.
        return getLong(KEY_LAST_IVR_TIME_TOKEN, 0);
    }

    public void setLastOrderId(String lastOrderId) {
        putString(KEY_LAST_ORDER_ID,lastOrderId);
    }

    public String getLastOrderId() {
        // Returns "" rather than null when no order id is stored.
        return getString(KEY_LAST_ORDER_ID,"");
    }

    public void setSessionId(String sessionId) {
        putString(KEY_SESSION_ID, sessionId);
    }

    public String getSessionId() {
        return getString(KEY_SESSION_ID);
    }

    public void setLoginEvent(String event) {
        putString(KEY_LOGIN_EVENT, event);
    }

    public String getLoginEvent() {
        return getString(KEY_LOGIN_EVENT);
    }

    public void setPublisherToken(String token) {
        putString(KEY_PUBLISHER_TOKEN, token);
    }

    public String getPublisherToken() {
        return getString(KEY_PUBLISHER_TOKEN);
    }

    public void setKeyUpdatePermission(boolean permission) {
        putBoolean(KEY_UPDATE_PERMISSION, permission);
    }

    public boolean canUpdatePermission() {
        // Defaults to true when the key has never been written.
        return getBoolean(KEY_UPDATE_PERMISSION, true);
    }

    public boolean isCallsEnable() {
        // The module flags below all default to true, so a module counts as enabled until its
        // setter stores false.
        return getBoolean(KEY_MODULE_CALLS, true);
    }

    public void setCallsEnable(boolean callsEnable) {
        putBoolean(KEY_MODULE_CALLS, callsEnable);
    }

    public boolean isLocationEnable() {
        return getBoolean(KEY_MODULE_LOCATION, true);
    }

    public void setLocationEnable(boolean locationEnable) {
        putBoolean(KEY_MODULE_LOCATION, locationEnable);
    }

    public boolean isManualOrderEnable() {
        return getBoolean(KEY_MODULE_MO, true);
    }

    public void setManualOrderEnable(boolean manualOrderEnable) {
        putBoolean(KEY_MODULE_MO, manualOrderEnable);
    }

    public boolean isDeliveryEnable() {
        return getBoolean(KEY_MODULE_DELIVERY, true);
    }

    public void setDeliveryEnable(boolean deliveryEnable) {
        putBoolean(KEY_MODULE_DELIVERY, deliveryEnable);
    }

    public boolean isBoostAvailable() {
        return getBoolean(KEY_MODULE_BOOST, true);
    }

    public void setBoostEnable(boolean boostEnable) {
        putBoolean(KEY_MODULE_BOOST, boostEnable);
    }

    public void setIvrCount(int ivrCount) {
        putInt(KEY_IVR_COUNT, ivrCount);
    }

    public void addIvrCount() {
        // Reads then writes: an absent count reads as 0 and becomes 1, and each call adds one to
        // the stored value.
        putInt(KEY_IVR_COUNT, getInt(KEY_IVR_COUNT) + 1);
    }

    public int getIvrCount() {
        return getInt(KEY_IVR_COUNT);
    }

    public void setInternetNotification(boolean internetNotification) {
        putBoolean(KEY_INTERNET_NOTIFICATION, internetNotification);
    }

    public boolean isInternetNotificationEnabled() {
        return getBoolean(KEY_INTERNET_NOTIFICATION, true);
    }

    public void setPrinterId(String printerId) {
        putString(KEY_PRINTER_ID, printerId);
    }

    public String getPrinterId() {
        return getString(KEY_PRINTER_ID);
    }

    public void setPaperWidth(int paperWidth) {
        putInt(KEY_PAPER_WIDTH, paperWidth);
    }

    public int getPaperWidth() {
        // Returns 0 when no paper width has been saved.
        return getInt(KEY_PAPER_WIDTH);
    }

    public void setShouldPaperCut(boolean shouldPaperCut) {
        putBoolean(KEY_SHOULD_PAPER_CUT, shouldPaperCut);
    }

    public boolean getShouldPaperCut() {
        // Defaults to false, so paper cutting is off until it is set.
        return getBoolean(KEY_SHOULD_PAPER_CUT, false);
    }

    public String getOrderChannelDev(){
        // Returns the fixed development channel name, not a stored preference.
        return KEY_ORDER_CHANNEL_DEV;
    }

    public String getOrderChannelProd(){
        return KEY_ORDER_CHANNEL_PROD;
    }
}
