/*
 * Declares the full contract of an SDK instance, together with every member of PreferenceStore and
 * ConfigAccessor. Its members group into tracking and compliance switches, event times, counts and
 * batches, and user attributes. Others cover push tokens and configuration, sync scheduling and
 * timestamps, session start and end, environment and remote configuration, and building JSON
 * payloads from campaign, sync and request context. The interface holds no state; JSON-building
 * members declare JSONException, and getEncryptor also declares InvalidEncryptionKeyException.
 */
package app.sdk;

import callback.InteractionCallback;

import data.CampaignData;
import data.EventCategory;
import data.EventType;
import data.UserAttribute;

import model.CampaignInfo;
import model.DeviceStatus;
import model.PushConfig;
import model.RequestContext;
import model.SdkConfig;
import model.SyncConfig;

import push.PushPayload;

import request.Payload;

import security.Encryptor;

import storage.DataStore;

import com.moengage.core.exceptions.InvalidEncryptionKeyException;
import com.moengage.core.internal.model.ComplianceType;
import com.moengage.core.model.IntegrationPartner;
import com.moengage.core.model.data.UserAttributeLevel;
import com.moengage.core.model.environment.MoEngageEnvironment;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public interface CoreSdkInstance extends PreferenceStore, ConfigAccessor {
    void setTrackingEnabled(boolean enable);

    long getEventTime(EventCategory eventCategory);

    long getLastEventTime(EventType eventType);

    String getAppId();

    boolean isSdkEnabled();

    int getCountOf(EventType eventType);

    String getPushToken();

    /**
     * buildPayload and buildRequest take the same three inputs; the first returns a raw
     * JSONObject, the second a Payload.
     */
    JSONObject buildPayload(CampaignInfo campaignInfo, SyncConfig syncConfig, RequestContext context) throws JSONException;
    void setPermissions(Set permissions);

    /**
     * This count is separate from ConfigAccessor's retry limit: setRetryCount pairs with
     * getRetryCount, and setRetryLimit with getRetryLimit.
     */
    void setRetryCount(int retryCount);
    void setAppVersion(String appVersion);
    boolean checkState();

    void setDeviceStatus(DeviceStatus deviceStatus);

    /**
     * Takes a batch size, as does ConfigAccessor.getEventsBatch, and the interface also declares
     * getBatchSize and setBatchSize.
     */
    List getEvents(int batchSize);

    Set getAttributeNames();

    void setLocale(String locale);

    Payload buildRequest(CampaignInfo campaignInfo, SyncConfig syncConfig, RequestContext context) throws JSONException;

    void setInstanceId(String instanceId);

    boolean isStarted();

    SdkConfig getSdkConfig();
    String getToken();

    void setSdkConfig(SdkConfig config);

    void clearAll();

    String getDeviceId();
    void reset();
    Payload getDeviceInfo() throws JSONException;
    DeviceStatus findCampaign(String name);

    void setAttributes(Map attributes);
    long getSyncInterval();

    boolean isMigrated();

    void clearCache();

    void disableTracking();

    void setComplianceType(ComplianceType compliance);

    void flushQueue();

    int getBatchSize();

    void setPreference(String key, String value);

    void setRemoteConfig(Map configuration);
    Map getRemoteConfig();
    long getRetryTime();

    String getTokenType();
    void setEnvironment(MoEngageEnvironment environment);
    MoEngageEnvironment getEnvironment();

    void resetState();

    UserAttribute getUserAttribute(String key, UserAttributeLevel level);

    CampaignInfo getCampaignInfo();
    String getSdkVersion();

    void setRegistered(boolean registered);
    boolean isRegistered();
    void setFcmToken(String token);
    void setUserOptOut(boolean optOut);
    /**
     * Background sync is started and stopped through this separate pair, apart from scheduleSync
     * and the sync interval setters.
     */
    void startBackgroundSync();
    void stopBackgroundSync();

    long getLastSyncTime();
    String getPackageName();
    PushPayload getPushPayload(RequestContext context) throws JSONException;

    String getPartnerId(IntegrationPartner partner);

    /**
     * Sessions are opened and closed through this pair; ConfigAccessor.getSessionCount reports how
     * many exist.
     */
    void startSession();
    void endSession();

    SyncConfig getSyncConfig();

    void setLastSyncTime(long lastSyncTime);
    void setAppInBackground(boolean inBackground);
    String getAppVersion();

    void clearData();

    DataStore getDataStore();

    String getUserId();

    void setLastUpdate(long lastUpdate);
    PushConfig getPushConfig()  throws JSONException;

    void setPushTokenManager(DataStore manager);

    Map getExtraData();
    void scheduleSync();

    void setDebugLogging(boolean enabled);

    /**
     * Callers must handle both an invalid encryption key and a JSON failure when asking for the
     * encryptor.
     */
    Encryptor getEncryptor() throws InvalidEncryptionKeyException, JSONException;

    boolean isPushEnabled();
    boolean isInitialised();

    void setPushToken(String token);

    int getRetryCount();

    void saveAttribute(UserAttribute attribute);
    void setSdkId(String sdkId);
    long getLastUpdate();

    List getEventsOfType(int type);

    InteractionCallback getInteractionCallback();
    /**
     * Registers the callback that getInteractionCallback returns.
     */
    void registerCallback(InteractionCallback interactionCallback);

    void setBatchSize(int batchSize);
    long getLastTimeOf(CampaignData campaignData);
    int getCountBefore(long timestamp);
    /**
     * Returns a long for a list of events, unlike the int counts returned by countBatch and
     * countItems.
     */
    long saveAll(List events);
    void trackAttribute(UserAttribute attribute);
    String getAppName();
    boolean isAppInBackground();

    void setSyncInterval(long interval);

}
