/*
 * Holds the settings for an event tracker: the constructor fixes the app id and app channel, and
 * every other value is filled in afterwards through setters and read back through getters. Some
 * setters return this for chaining and others return void, so a fluent chain has to end at a void
 * setter or be split into statements. Most accessors only store or return a field. The exceptions
 * carry rules: setDbName and setDisplayName ignore empty input, setDomain also raises domainSet,
 * setPushEnabled runs ConfigValidator first, and getDbName derives a default name from an MD5 of
 * the app id. All fields are public, so code that writes them directly skips those rules.
 */
package app.tracker;

import android.accounts.Account;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.DynamicValueCallback;
import com.bytedance.applog.store.kv.KVStoreConfig;

import context.ContextHolder;

import crypto.Encryptor;
import crypto.Md5Utils;

import core.ConfigValidator;
import core.EventStore;
import core.Settings;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLSocketFactory;

public class AppConfig {

    /**
     * Final and set only by the constructor; getDbName calls getBytes on it whenever no database
     * name is set, so a null id would throw there.
     */
    public final String appId;
    public KeyFilter keyFilter;
    /**
     * Not set by the constructor, whose channel argument goes into appChannel instead; this field
     * changes only through setChannel or a direct write.
     */
    public String channel;
    public Map<String, Object> extraParams;
    /**
     * Null or empty means getDbName derives the name; setDbName never stores an empty value, so
     * once a name is set the setter can replace it but not clear it.
     */
    public String dbName;
    public String appKey;
    /**
     * Starts at 0; setMode stores any int unchecked and setModeOne stores 1.
     */
    public int mode;
    public String serverUrl;
    public DeviceIdStore idProvider;
    public String packageName;
    public DeviceInfo deviceInfo;
    public String displayName;
    public SSLSocketFactory sslSocketFactory;
    public Encryptor encryptor;
    /**
     * Flags from here on take their declared initial values as defaults, and those without an
     * initializer start false.
     */
    public boolean enableWebView = false;
    public boolean enableIdentify = true;
    public List<String> customKeys;
    public boolean enableSpLog = true;
    public String sdkVersion;
    /**
     * Starts as the library's default key-value store configuration; setKvStoreConfig replaces it
     * without a null check.
     */
    public KVStoreConfig kvStoreConfig = KVStoreConfig.DEFAULT_CONFIG;
    /**
     * appChannel receives the constructor's channel argument and later setAppChannel calls; domain
     * is written by setDomain together with domainSet.
     */
    public String domain, appChannel;
    public boolean enableLogs = false;
    /**
     * Becomes true on the first setDomain call, even one passing null, and no method here sets it
     * back to false, so it records that a domain was given rather than that one is present.
     */
    public boolean domainSet;
    public boolean enabled = true;
    public boolean enablePageTrack = true;
    public boolean enableDeviceId = true;
    public boolean enableLocation = true;
    public boolean enableBatch = true;
    public boolean enableSyncData = false;
    /**
     * Starts at 2000; setTimeout stores any int, including zero or negative values, without
     * checking.
     */
    public int timeout = 2000;
    public boolean enableCompression = true;
    public boolean enableUpload = true;
    /**
     * Starts at 0 until setBatchSize is called; no range check is applied.
     */
    public int batchSize;
    /**
     * Independent of maxRetry: this one starts at 6 and is changed by setMaxRetryCount, while
     * maxRetry starts at 0 and is changed by setMaxRetry.
     */
    public int maxRetryCount = 6;
    public boolean enableCache = true;
    public boolean cleanCache = false;
    /**
     * Final set with initial capacity 4 that grows through addAllowedKey; getAllowedKeys hands out
     * this same instance, so changes made through it alter the configuration.
     */
    public final Set<String> allowedKeys = new HashSet<>(4);
    public String userTag;
    /**
     * Toggled by enableBatchMode and disableBatchMode, and separate from enableBatch, which has
     * its own setter.
     */
    public boolean batchMode = false;
    public boolean enableSecure = true;
    public String appVersion;
    public Account account;
    public ErrorCallback errorCallback;
    public boolean fetchEnabled;
    public boolean autoRequest = false;
    public boolean silentMode = false;
    public boolean verbose;
    public String userUniqueId;
    public boolean diagnosticEnabled;
    public boolean autoRetry = false;
    public String userAgent;
    public int appVersionCode;
    public String deviceBrand;
    public boolean useDefaultUrl = false;
    public boolean enableCrashLog = true;
    public boolean enableRetry = true;
    public boolean sendOnLaunch = true;
    public boolean useHttps;
    public boolean enableProxy = false;
    public String versionName;
    public int maxRetry;
    public boolean enableNetwork = true;
    public boolean ignoreSystemProps = false;
    public boolean enableCrashReport = true;
    public boolean collectAndroidId = true;
    public boolean enableDefaultCheck = true;
    /**
     * Null until set; setDataStrategyByType fills it from an int via DataStrategy.fromValue,
     * setDataStrategy from an instance.
     */
    public DataStrategy dataStrategy;
    public boolean enableEphemeralMode = false;
    public boolean noHeaderMode = false;
    public boolean pushEnabled = false;
    public boolean encryptEnabled;
    public int sampleRate = 0;
    /**
     * Both start null: headers is a fixed map from the deprecated setHeaders, dynamicHeaders a
     * callback from setDynamicHeaders, and this class keeps them apart without merging.
     */
    public Map<String, String> headers = null;
    public DynamicValueCallback<Map<String, String>> dynamicHeaders = null;
    /**
     * Null until initEventStore or initEventStoreWithName creates it.
     */
    public EventStore eventHolder;
    public String backupUrl;

    @Deprecated
    public String legacyDomain = null;

    @Deprecated
    public String legacyHost = null;

    public boolean strictMode = false;

    /**
     * Returns the live set rather than a copy.
     */
    public Set<String> getAllowedKeys() {
        return allowedKeys;
    }

    /**
     * HashSet ignores duplicates, so adding the same key twice leaves one entry.
     */
    public void addAllowedKey(String key) {
        this.allowedKeys.add(key);
    }

    public boolean isSendOnLaunch() {
        return sendOnLaunch;
    }

    public boolean isCollectAndroidId() {
        return collectAndroidId;
    }

    public boolean isEnableLogs() {
        return enableLogs;
    }

    public boolean isEnableCrashLog() {
        return enableCrashLog;
    }

    public boolean isDomainSet() {
        return domainSet;
    }

    public boolean isEnableLocation() {
        return enableLocation;
    }

    public boolean isBatchMode() {
        return batchMode;
    }

    public boolean isEncryptEnabled() {
        return encryptEnabled;
    }

    public boolean isIgnoreSystemProps() {
        return ignoreSystemProps;
    }

    public boolean isAutoRequest() {
        return autoRequest;
    }

    public boolean isSilentMode() {
        return silentMode;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public ErrorCallback getErrorCallback() {
        return errorCallback;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public Encryptor getEncryptor() {
        return encryptor;
    }

    /**
     * Reads debug, a field declared further down that starts false and is written by setDebug.
     */
    public boolean isDebug() {
        return debug;
    }

    public DeviceIdStore getIdProvider() {
        return idProvider;
    }

    public Settings getSettings() {
        return null;
    }

    public int getMode() {
        return mode;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getDisplayName() {
        return displayName;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public DataStrategy getDataStrategy() {
        return dataStrategy;
    }

    @Deprecated
    public String getLegacyDomain() {
        return legacyDomain;
    }

    @Deprecated
    public String getLegacyHost() {
        return legacyHost;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getUserTag() {
        return userTag;
    }

    public boolean isCleanCache() {
        return cleanCache;
    }

    public boolean debug;

    public boolean isEnablePageTrack() {
        return enablePageTrack;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public AppConfig setUserUniqueId(String userUniqueId) {
        this.userUniqueId = userUniqueId;
        return this;
    }

    public void setEnablePageTrack(boolean enablePageTrack) {
        this.enablePageTrack = enablePageTrack;
    }

    public AppConfig setUseHttps(boolean https) {
        this.useHttps = https;
        return this;
    }

    public void setSdkVersion(String sdk_version) {
        this.sdkVersion = sdk_version;
    }

    public AppConfig setBackupUrl(String backup) {
        this.backupUrl = backup;
        return this;
    }

    public void setSendOnLaunch(boolean send_launch) {
        this.sendOnLaunch = send_launch;
    }

    public AppConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public void setCollectAndroidId(boolean collectAndroidId) {
        this.collectAndroidId = collectAndroidId;
    }

    public void setMaxRetryCount(int limit) {
        this.maxRetryCount = limit;
    }

    public void setEnableLogs(boolean enable) {
        this.enableLogs = enable;
    }

    /**
     * The NonNull annotation is not checked here; whatever is passed is stored as given.
     */
    public void setAppChannel(@NonNull final String appChannel) {
        this.appChannel = appChannel;
    }

    public boolean isEnableProxy() {
        return enableProxy;
    }

    public boolean isAutoRetry() {
        return autoRetry;
    }

    public boolean isEnableSpLog() {
        return enableSpLog;
    }

    public boolean isStrictMode() {
        return strictMode;
    }

    public boolean isEnableCache() {
        return enableCache;
    }

    public boolean isEnableIdentify() {
        return enableIdentify;
    }

    public boolean isEnableUpload() {
        return enableUpload;
    }

    public boolean isUseDefaultUrl() {
        return useDefaultUrl;
    }

    public boolean isEnableDeviceId() {
        return enableDeviceId;
    }

    public boolean isEnableRetry() {
        return enableRetry;
    }

    public boolean isEnableCompression() {
        return enableCompression;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public boolean isEnableCrashReport() {
        return enableCrashReport;
    }

    public boolean isEnableBatch() {
        return enableBatch;
    }

    public boolean isEnableSecure() {
        return enableSecure;
    }

    public boolean isDiagnosticEnabled() {
        return diagnosticEnabled;
    }

    public boolean isEnableSyncData() {
        return enableSyncData;
    }

    public boolean isNoHeaderMode() {
        return noHeaderMode;
    }

    public boolean isEnableWebView() {
        return enableWebView;
    }

    public boolean isEnableNetwork() {
        return enableNetwork;
    }

    public boolean isFetchEnabled() {
        return fetchEnabled;
    }

    public boolean isEnableDefaultCheck() {
        return enableDefaultCheck;
    }

    public AppConfig setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    public void setCleanCache(boolean cleanCache) {
        this.cleanCache = cleanCache;
    }

    public AppConfig setAccount(Account ac) {
        this.account = ac;
        return this;
    }

    public AppConfig setEnableCrashLog(boolean enable) {
        this.enableCrashLog = enable;
        return this;
    }

    public AppConfig setErrorCallback(ErrorCallback callback) {
        this.errorCallback = callback;
        return this;
    }

    public void setEnableDeviceId(boolean enableDevice) {
        this.enableDeviceId = enableDevice;
    }

    /**
     * Same effect as setMode(1).
     */
    public AppConfig setModeOne() {
        this.mode = 1;
        return this;
    }

    public AppConfig setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public AppConfig setBatchSize(int size) {
        this.batchSize = size;
        return this;
    }

    public void setEnableRetry(boolean enable) {
        this.enableRetry = enable;
    }

    public void setEnableCompression(boolean enable) {
        this.enableCompression = enable;
    }

    /**
     * validate runs before the assignment, so it sees the config with the previous pushEnabled
     * value; if it throws, the new value is never stored.
     */
    public void setPushEnabled(boolean pushEnable) {
        ConfigValidator.validate(this);
        this.pushEnabled = pushEnable;
    }

    public AppConfig setEncryptor(Encryptor en) {
        this.encryptor = en;
        return this;
    }

    public AppConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void setEnableCrashReport(boolean crash) {
        this.enableCrashReport = crash;
    }

    public void setEnableLocation(boolean enableLocation) {
        this.enableLocation = enableLocation;
    }

    public AppConfig setDbName(String db) {

        // TextUtils.isEmpty treats null and "" alike, so either keeps the current name; for
        // example, after setDbName("events.db") a later setDbName("") still leaves "events.db".
        if (!TextUtils.isEmpty(db)) {
            this.dbName = db;
        }
        return this;
    }

    @NonNull
    public AppConfig setDiagnosticEnabled(boolean enable) {
        this.diagnosticEnabled = enable;
        return this;
    }

    public AppConfig initEventStore(ContextHolder holder) {
        // Builds a new EventStore with the tag "a", replacing any store created earlier;
        // initEventStoreWithName does the same with a caller-chosen tag.
        this.eventHolder = new EventStore(holder, "a");
        return this;
    }

    public AppConfig initEventStoreWithName(ContextHolder holder, String tag) {
        this.eventHolder = new EventStore(holder, tag);
        return this;
    }

    public void setEncryptEnabled(boolean encryptEnabled) {
        this.encryptEnabled = encryptEnabled;
    }

    public void setIgnoreSystemProps(boolean ignore) {
        this.ignoreSystemProps = ignore;
    }

    public void setAutoRequest(boolean request) {
        this.autoRequest = request;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @NonNull
    public AppConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public AppConfig setSilentMode(boolean silent) {
        this.silentMode = silent;
        return this;
    }

    public AppConfig setCustomKeys(List<String> customKeys) {
        this.customKeys = customKeys;
        return this;
    }

    public AppConfig setEnableProxy(boolean enableProxy) {
        this.enableProxy = enableProxy;
        return this;
    }

    public AppConfig setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
        return this;
    }

    public void setEnableSpLog(boolean enable) {
        this.enableSpLog = enable;
    }

    public void setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
    }

    @Deprecated
    public void setHeaders(Map<String, String> map) {
        this.headers = map;
    }

    public void setDynamicHeaders(DynamicValueCallback<Map<String, String>> map) {
        this.dynamicHeaders = map;
    }

    public void setEnableCache(boolean enable) {
        this.enableCache = enable;
    }

    public AppConfig setEnableIdentify(boolean enableIdentify) {
        this.enableIdentify = enableIdentify;
        return this;
    }

    public AppConfig setKeyFilter(KeyFilter filter) {
        this.keyFilter = filter;
        return this;
    }

    public void setKvStoreConfig(KVStoreConfig kvStoreConfig) {
        this.kvStoreConfig = kvStoreConfig;
    }

    @NonNull
    public AppConfig setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public void setEnableUpload(boolean enableUpload) {
        this.enableUpload = enableUpload;
    }

    public AppConfig setVerbose(boolean verbose) {
        this.verbose = verbose;
        return this;
    }

    public AppConfig setUseDefaultUrl(boolean useDefaultUrl) {
        this.useDefaultUrl = useDefaultUrl;
        return this;
    }

    public void setDomain(String domain) {
        // The flag is raised regardless of the value, so setDomain(null) still makes isDomainSet
        // return true.
        this.domainSet = true;
        this.domain = domain;
    }

    public AppConfig setUserTag(String userTag) {
        this.userTag = userTag;
        return this;
    }

    public void setEnableBatch(boolean enableBatch) {
        this.enableBatch = enableBatch;
    }

    public void setEnableSecure(boolean enableSecure) {
        this.enableSecure = enableSecure;
    }

    @NonNull
    public AppConfig setIdProvider(DeviceIdStore idProvider) {
        this.idProvider = idProvider;
        return this;
    }

    public AppConfig setSettings(Settings settings) {
        return this;
    }

    @NonNull
    public AppConfig setMode(int mode) {
        this.mode = mode;
        return this;
    }

    @NonNull
    public AppConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    @NonNull
    public AppConfig setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }

    public void setEnableSyncData(boolean enableSyncData) {
        this.enableSyncData = enableSyncData;
    }

    public void setNoHeaderMode(boolean noHeaderMode) {
        this.noHeaderMode = noHeaderMode;
    }

    public void setEnableWebView(boolean enableWebView) {
        this.enableWebView = enableWebView;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setEnableNetwork(boolean enableNetwork) {
        this.enableNetwork = enableNetwork;
    }

    public void setFetchEnabled(boolean enable) {
        this.fetchEnabled = enable;
    }

    public AppConfig setDisplayName(String label) {
        // Same rule as setDbName: null or empty labels are ignored, so an earlier display name
        // survives.
        if (!TextUtils.isEmpty(label)) {
            this.displayName = label;
        }
        return this;
    }

    public void setSslSocketFactory(SSLSocketFactory factory) {
        this.sslSocketFactory = factory;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setEnableDefaultCheck(boolean enable) {
        this.enableDefaultCheck = enable;
    }

    public AppConfig setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public AppConfig setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
        return this;
    }

    public AppConfig setDataStrategyByType(int strategy) {
        // The int is converted by DataStrategy.fromValue, and whatever that returns is stored as
        // is.
        this.dataStrategy = DataStrategy.fromValue(strategy);
        return this;
    }

    public AppConfig setDataStrategy(DataStrategy strategy) {
        this.dataStrategy = strategy;
        return this;
    }

    @Deprecated
    public AppConfig setLegacyDomain(String domain) {
        this.legacyDomain = domain;
        return this;
    }

    @Deprecated
    public AppConfig setLegacyHost(String host) {
        this.legacyHost = host;
        return this;
    }

    public AppConfig setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public AppConfig setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
        return this;
    }

    public AppConfig setDeviceBrand(String brand) {
        this.deviceBrand = brand;
        return this;
    }

    /**
     * Both batch-mode methods touch only batchMode and return this for chaining.
     */
    public AppConfig disableBatchMode() {
        this.batchMode = false;
        return this;
    }

    public AppConfig enableBatchMode() {
        this.batchMode = true;
        return this;
    }

    /**
     * Stored by setKeyFilter and returned by getKeyFilter; nothing in this class calls accept, so
     * what its result means is up to the code that does.
     */
    public interface KeyFilter {
        boolean accept(@NonNull String[] keys);
    }

    /**
     * Only appId and appChannel are set here; every other field keeps its declared default until a
     * setter or direct write changes it.
     */
    public AppConfig(@NonNull String appId, @NonNull String channel) {
        this.appId = appId;
        this.appChannel = channel;
    }

    public Account getAccount() {
        return account;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserUniqueId() {
        return userUniqueId;
    }

    public boolean isUseHttps() {
        return useHttps;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public String getDomain() {
        return domain;
    }

    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    // Without an explicit name the database name is derived from the app id.
    public String getDbName() {
        // Computed on every call rather than cached: with dbName null or empty, the app id's bytes
        // in the platform default charset go through Md5Utils.md5 and the suffix
        // "@bd_tea_agent.db" is appended, so the same app id always yields the same name.
        return TextUtils.isEmpty(dbName) ? Md5Utils.md5(appId.getBytes()) + "@bd_tea_agent.db" : dbName;
    }

    /**
     * Returns null until one of the initEventStore methods has run.
     */
    public ContextHolder getEventHolder() {
        return eventHolder;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Null until setCustomKeys is called; the list comes back exactly as it was stored.
     */
    @Nullable
    public List<String> getCustomKeys() {
        return customKeys;
    }

    public DynamicValueCallback<Map<String, String>> getDynamicHeaders() {
        return dynamicHeaders;
    }

    @Deprecated
    public Map<String, String> getHeaders() {
        return headers;
    }

    public AppConfig.KeyFilter getKeyFilter() {
        return keyFilter;
    }

    public KVStoreConfig getKvStoreConfig() {
        return kvStoreConfig;
    }

    public String getPackageName() {
        return packageName;
    }


}
