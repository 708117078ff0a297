/*
 * Runs a two-step login against LoginService and keeps the results in SharedPrefUtils. Outcomes
 * are posted on the default EventBus instead of being returned. login sends credentials, and its
 * callback stores the token and session id and then posts the LoginResponse. fetchConfiguration's
 * callback writes the configuration into preferences and tags Bugfender device strings. It may
 * post update-type errors, posts the ConfigurationResponse unless a force update is flagged, and
 * registers the user with Intercom. Being offline, and every request failure, become ErrorTypes
 * events. One shared instance serves all callers, keeping the context it was created with.
 */
package com.teldevik.merchantapplication.login.managers;

import android.content.Context;

import com.bugfender.sdk.Bugfender;
import com.google.gson.Gson;
import com.teldevik.merchantapplication.constants.ErrorTypes;
import com.teldevik.merchantapplication.login.models.BrandDetails;
import com.teldevik.merchantapplication.login.models.ConfigurationResponse;
import com.teldevik.merchantapplication.login.models.DeclineReason;
import com.teldevik.merchantapplication.login.models.Location;
import com.teldevik.merchantapplication.login.models.LoginRequest;
import com.teldevik.merchantapplication.login.models.LoginResponse;
import com.teldevik.merchantapplication.login.models.SelfRider;
import com.teldevik.merchantapplication.login.models.StateConfigs;
import com.teldevik.merchantapplication.login.services.LoginService;
import com.teldevik.merchantapplication.order.managers.OrderManager;
import com.teldevik.merchantapplication.order.models.AmEvent;
import com.teldevik.merchantapplication.utils.SharedPrefUtils;
import com.teldevik.merchantapplication.utils.Utils;

import io.intercom.android.sdk.Company;
import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginManager {
    /**
     * Assigned in both the constructor and getInstance, so the first context passed in is the one
     * used from then on.
     */
    private static LoginManager _instance;
    private Context context;
    private LoginService loginService = null;

    private LoginManager(Context context) {
        this.context = context;
        _instance = this;
        loginService = new LoginService(context);
    }

    /**
     * The first call creates the instance with its context. Later calls return that instance and
     * ignore their argument.
     */
    public static LoginManager getInstance(Context context) {
        if (_instance == null) {
            _instance = new LoginManager(context);
        }
        return _instance;
    }

    public void login(String email, String password) {
        // With no connection, a type 1 event is posted and no request is made, so no callback will
        // fire for this call.
        if (!Utils.isConnectedToInternet(context)) {
            ErrorTypes errorTypes = new ErrorTypes();
            // 1: no internet
            errorTypes.setType(1);

            EventBus.getDefault().post(errorTypes);
            return;
        }

        // The email field goes into the identification code and the password into the pass code.
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setIdentificationCode(email);
        loginRequest.setPassCode(password);
        // The reply is delivered asynchronously to loginResponseCallback.
        loginService.login(loginRequest, loginResponseCallback);
    }

    public void fetchConfiguration() {
        if (!Utils.isConnectedToInternet(context)) {
            ErrorTypes errorTypes = new ErrorTypes();
            // 1: no internet
            errorTypes.setType(1);

            EventBus.getDefault().post(errorTypes);
            return;
        }

        // The reply goes to configurationResponseCallback, which calls setUpConfiguration.
        loginService.fetchConfiguration(configurationResponseCallback);
    }

    /**
     * A null response stores nothing and posts no event.
     */
    private void setUpConfiguration(ConfigurationResponse configurationResponse) {
        if (configurationResponse != null) {

            SharedPrefUtils sharedPrefUtils = new SharedPrefUtils(context);
            // The response's identification code is saved as the identification token. It is also
            // sent as the email to Bugfender and Intercom below.
            sharedPrefUtils.setIdentificationToken(configurationResponse.getIdentificationCode());
            sharedPrefUtils.setUserId(configurationResponse.getUserId());
            sharedPrefUtils.setLoyaltyName(configurationResponse.getLoyaltyConfig());

            sharedPrefUtils.setIotOutletIds(configurationResponse.getIotOutletIds());
            sharedPrefUtils.setAwsIOTAccessKeyId(configurationResponse.getAwsIOTAccessKeyId());
            sharedPrefUtils.setAwsIOTHost(configurationResponse.getAwsIOTHost());
            sharedPrefUtils.setAwsIOTRegion(configurationResponse.getAwsIOTRegion());
            sharedPrefUtils.setAwsIOTSecretKey(configurationResponse.getAwsIOTSecretKey());

            Bugfender.setDeviceString("user.id", configurationResponse.getUserId());
            Bugfender.setDeviceString("user.email", configurationResponse.getIdentificationCode());

            if (configurationResponse.getChannelsConfig() != null) {
                // The entity and entity state lists are copied into new ArrayLists before being
                // saved.
                ArrayList<String> channelList = new ArrayList<>();
                channelList.addAll(configurationResponse.getChannelsConfig().getEntities());
                sharedPrefUtils.setNewChannelList(channelList);

                ArrayList<String> updatedChannelList = new ArrayList<>();
                updatedChannelList.addAll(configurationResponse.getChannelsConfig().getEntityStates());
                sharedPrefUtils.setUpdatedOrderChannels(updatedChannelList);

                sharedPrefUtils.setLoginEvent(configurationResponse.getChannelsConfig().getLoginEvent());
            }

            sharedPrefUtils.setTlToken(configurationResponse.getTlToken());
            sharedPrefUtils.setPublisherToken(configurationResponse.getPublisherToken());

            if (configurationResponse.getBrandDetails() != null) {
                BrandDetails brandDetails = configurationResponse.getBrandDetails();

                sharedPrefUtils.setCloudsiteId(brandDetails.getBrandId());
                sharedPrefUtils.setCloudsiteDomain(brandDetails.getWebsite());
                sharedPrefUtils.setCloudsiteLogo(brandDetails.getLogo());
                sharedPrefUtils.setCloudsiteName(brandDetails.getName());

                Bugfender.setDeviceString("user.brandId", brandDetails.getBrandId());
                Bugfender.setDeviceString("user.brandName", brandDetails.getName());
            }

            if (configurationResponse.getLocations() != null) {
                List<Location> locationList = configurationResponse.getLocations();
                if (locationList != null) {
                    // Each location is turned into a Gson JSON string so the list can be saved as
                    // strings. For example, three locations become three JSON strings in the same
                    // order.
                    ArrayList<String> stringArrayList = new ArrayList<>();
                    for (int i = 0; i < configurationResponse.getLocations().size(); i++) {
                        String loc = new Gson().toJson(configurationResponse.getLocations().get(i));
                        stringArrayList.add(loc);
                    }
                    sharedPrefUtils.setCloudsiteLocations(stringArrayList);
                }

                // These checks sit inside the locations block. Delivery areas and partners are
                // therefore saved only when the locations list is present.
                if (configurationResponse.getDeliveryAreas() != null) {
                    ArrayList<String> stringArrayList = new ArrayList<>();
                    for (int i = 0; i < configurationResponse.getDeliveryAreas().size(); i++) {
                        String loc = new Gson().toJson(configurationResponse.getDeliveryAreas().get(i));
                        stringArrayList.add(loc);
                    }
                    sharedPrefUtils.setDeliveryAreas(stringArrayList);
                }

                if (configurationResponse.getDeliveryPartners() != null) {
                    ArrayList<String> stringArrayList = new ArrayList<>();
                    for (int i = 0; i < configurationResponse.getDeliveryPartners().size(); i++) {
                        String loc = new Gson().toJson(configurationResponse.getDeliveryPartners().get(i));
                        stringArrayList.add(loc);
                    }
                    sharedPrefUtils.setDeliveryPartners(stringArrayList);
                }
            }

            if (configurationResponse.getStateConfigs() != null) {
                StateConfigs stateConfigs = configurationResponse.getStateConfigs();

                // Delivery and preparation times are copied as integer lists.
                ArrayList<Integer> deliveryTimes = new ArrayList<>();
                deliveryTimes.addAll(stateConfigs.getDeliveryTimes());
                sharedPrefUtils.setDeliveryTimes(deliveryTimes);

                ArrayList<Integer> preparationTimes = new ArrayList<>();
                preparationTimes.addAll(stateConfigs.getPreparationTime());
                sharedPrefUtils.setPreprationTimes(preparationTimes);

                ArrayList<String> declineReason = new ArrayList<>();
                // Decline reasons and self riders are each stored as one Gson JSON string per
                // entry, like the locations.
                for (DeclineReason reason : stateConfigs.getDeclineReasons()) {
                    declineReason.add(new Gson().toJson(reason));
                }
                sharedPrefUtils.setDeclineReasons(declineReason);

                ArrayList<String> selfRider = new ArrayList<>();
                for (SelfRider riderDetails : stateConfigs.getSelfRiders()) {
                    selfRider.add(new Gson().toJson(riderDetails));
                }

                sharedPrefUtils.setSelfRiders(selfRider);
            }

            // Force update takes precedence: a response flagged both ways posts only type 13.
            // These events go out before the ConfigurationResponse event below.
            if (configurationResponse.getUpdateStatus().isForceUpdate()) {
                ErrorTypes errorTypes = new ErrorTypes();
                // 13: force update
                errorTypes.setType(13);
                errorTypes.setError(null);
                EventBus.getDefault().post(errorTypes);
            } else if (configurationResponse.getUpdateStatus().isUpdateAvailable()) {
                ErrorTypes errorTypes = new ErrorTypes();
                // 14: update available
                errorTypes.setType(14);
                errorTypes.setError(null);
                EventBus.getDefault().post(errorTypes);
            }

            if (configurationResponse.getPermissions() != null) {
                sharedPrefUtils.setDeliveryEnable(configurationResponse.getPermissions().isDelivery());
                sharedPrefUtils.setCallsEnable(configurationResponse.getPermissions().isCalls());
                sharedPrefUtils.setLocationEnable(configurationResponse.getPermissions().isLocation());
                sharedPrefUtils.setBoostEnable(configurationResponse.getPermissions().isBoost());
                sharedPrefUtils.setManualOrderEnable(configurationResponse.getPermissions().isManualOrder());
            }

            // On a forced update the ConfigurationResponse is not posted, so the fragment never
            // opens MainActivity. Preferences are still saved and Intercom is still set up.
            if (!configurationResponse.getUpdateStatus().isForceUpdate()) {
                EventBus.getDefault().post(configurationResponse);
            }

            initializeIntercom(configurationResponse);
        }
    }

    /**
     * Any exception here is caught and printed, so an Intercom problem does not stop the login
     * flow.
     */
    private void initializeIntercom(ConfigurationResponse configurationResponse) {
        try {
            //Set User details (non-anonymous)
            UserAttributes.Builder userAttributes = new UserAttributes.Builder();
            userAttributes.withUserId(configurationResponse.getUserId());
            userAttributes.withName(configurationResponse.getFullName());
            userAttributes.withEmail(configurationResponse.getIdentificationCode());
            // Tags the user with a fixed custom attribute on every registration.
            userAttributes.withCustomAttribute("is_merge_android_user", true);

            if (configurationResponse.getBrandDetails() != null) {
                Company company = new Company.Builder()
                        .withCompanyId(configurationResponse.getBrandDetails().getBrandId())
                        .withName(configurationResponse.getBrandDetails().getName())
                        .build();

                userAttributes.withCompany(company);
            }

            // The user hash is set only when the response carries a non-empty one, and before
            // registration.
            if (Utils.isNotEmptyString(configurationResponse.getIntercomHash())) {
                Intercom.client().setUserHash(configurationResponse.getIntercomHash());
            }

            UserAttributes userObject = userAttributes.build();
            Registration registration = Registration.create()
                    .withUserId(configurationResponse.getUserId())
                    .withEmail(configurationResponse.getIdentificationCode())
                    .withUserAttributes(userObject);

            // Logging out first clears any earlier Intercom identity before the new user is
            // registered.
            Intercom.client().logout();
            Intercom.client().registerIdentifiedUser(registration);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Created with the instance and passed to every login request.
     */
    private Callback<LoginResponse> loginResponseCallback = new Callback<LoginResponse>() {
        @Override
        public void success(LoginResponse loginResponse, Response response) {
            // The token and session id are saved before the event is posted. Subscribers that read
            // preferences on receipt therefore see the new values.
            if (loginResponse != null) {
                new SharedPrefUtils(context).setToken(loginResponse.getToken());
                new SharedPrefUtils(context).setSessionId(loginResponse.getSessionId());

                EventBus.getDefault().post(loginResponse);
                // The response carries the session token, so it is not logged
                Utils.logEvent(context, "Login", "");
            }
        }

        @Override
        public void failure(RetrofitError error) {
            try {
                // Every failure path posts a type 2 event with the Retrofit error attached. The
                // body is logged in its own try, so a logging failure cannot stop the event. The
                // outer catch covers anything else thrown while handling the failure.
                if (error != null && error.getResponse() != null) {
                    try {
                        Utils.logEvent(context, "Login Error", new Gson().toJson(error.getBody()));
                    } catch (Exception err) {
                        err.printStackTrace();
                    }

                    if (error.getResponse().getStatus() == 401) {
                        ErrorTypes errorMessage = new ErrorTypes();
                        errorMessage.setError(error);
                        errorMessage.setType(2);
                        EventBus.getDefault().post(errorMessage);
                    } else {
                        ErrorTypes errorMessage = new ErrorTypes();
                        errorMessage.setError(error);
                        errorMessage.setType(2);
                        EventBus.getDefault().post(errorMessage);
                    }
                } else {
                    ErrorTypes errorMessage = new ErrorTypes();
                    errorMessage.setError(error);
                    errorMessage.setType(2);
                    EventBus.getDefault().post(errorMessage);
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    };

    private Callback<ConfigurationResponse> configurationResponseCallback = new Callback<ConfigurationResponse>() {
        @Override
        public void success(ConfigurationResponse configurationResponse, Response response) {
            // Preferences are written and events posted before the alive update below is sent.
            setUpConfiguration(configurationResponse);

            try {
                // The configuration carries tokens and AWS keys, so it is not logged
                Utils.logEvent(context, "Configuration Success", "");

                // The alive update is sent only when a stored identification code exists, and it
                // is built from that code. Errors are caught so they do not escape the callback.
                if (new SharedPrefUtils(context).getIdentificationCode() != null) {
                    OrderManager.getInstance(context).updateAlive(new AmEvent(new SharedPrefUtils(context).getIdentificationCode()));
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // The error event is posted before logging. Any exception while building the log entry
            // is then caught without affecting the event.
            ErrorTypes errorMessage = new ErrorTypes();
            errorMessage.setError(error);
            errorMessage.setType(2);
            EventBus.getDefault().post(errorMessage);

            try {
                Utils.logEvent(context, "Configuration Failure", new Gson().toJson(error.getBody()));
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    };
}
