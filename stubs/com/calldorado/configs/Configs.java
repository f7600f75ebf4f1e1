// Stand-in for the caller-info service's config holder: each settings group over one preferences file.
package com.calldorado.configs;

import android.content.Context;
import android.content.SharedPreferences;

public class Configs {
    public static final String PREFS_NAME = "cdo.configs";

    public final Context context;
    public final SharedPreferences prefs;
    private HandshakeSettings handshakeSettings;
    private AftercallSettings aftercallSettings;
    private HaltSettings haltSettings;
    private ActivitySettings activitySettings;
    private BlockedCallSettings blockedCallSettings;
    private StatsSettings statsSettings;
    private BlockSettings blockSettings;
    private GeneralSettings generalSettings;
    private SessionConfig sessionConfig;
    private ClientConfig clientConfig;
    private CallerConfig callerConfig;
    private RingerConfig ringerConfig;
    private DebugConfig debugConfig;
    private SystemConfig systemConfig;
    private InAppConfig inAppConfig;
    private LayoutConfig layoutConfig;
    private WicConfig wicConfig;
    private AftercallConfig aftercallConfig;
    private SdkConfig sdkConfig;
    private StatsConfig statsConfig;
    private CampaignConfig campaignConfig;
    private TimingConfig timingConfig;
    private ServerConfig serverConfig;

    public Configs(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public synchronized HandshakeSettings getHandshakeSettings() {
        if (handshakeSettings == null) handshakeSettings = new HandshakeSettings(prefs);
        return handshakeSettings;
    }

    public synchronized AftercallSettings getAftercallSettings() {
        if (aftercallSettings == null) aftercallSettings = new AftercallSettings(prefs);
        return aftercallSettings;
    }

    public synchronized HaltSettings getHaltSettings() {
        if (haltSettings == null) haltSettings = new HaltSettings(prefs);
        return haltSettings;
    }

    public synchronized ActivitySettings getActivitySettings() {
        if (activitySettings == null) activitySettings = new ActivitySettings(prefs);
        return activitySettings;
    }

    public synchronized BlockedCallSettings getBlockedCallSettings() {
        if (blockedCallSettings == null) blockedCallSettings = new BlockedCallSettings(prefs);
        return blockedCallSettings;
    }

    public synchronized StatsSettings getStatsSettings() {
        if (statsSettings == null) statsSettings = new StatsSettings(prefs);
        return statsSettings;
    }

    public synchronized BlockSettings getBlockSettings() {
        if (blockSettings == null) blockSettings = new BlockSettings(prefs);
        return blockSettings;
    }

    public synchronized GeneralSettings getGeneralSettings() {
        if (generalSettings == null) generalSettings = new GeneralSettings(prefs);
        return generalSettings;
    }

    public synchronized SessionConfig getSessionConfig() {
        if (sessionConfig == null) sessionConfig = new SessionConfig(prefs);
        return sessionConfig;
    }

    public synchronized ClientConfig getClientConfig() {
        if (clientConfig == null) clientConfig = new ClientConfig(context, prefs);
        return clientConfig;
    }

    public synchronized CallerConfig getCallerConfig() {
        if (callerConfig == null) callerConfig = new CallerConfig(prefs);
        return callerConfig;
    }

    public synchronized RingerConfig getRingerConfig() {
        if (ringerConfig == null) ringerConfig = new RingerConfig(prefs);
        return ringerConfig;
    }
    public synchronized DebugConfig getDebugConfig() {
        if (debugConfig == null) debugConfig = new DebugConfig(prefs);
        return debugConfig;
    }

    public synchronized SystemConfig getSystemConfig() {
        if (systemConfig == null) systemConfig = new SystemConfig(prefs);
        return systemConfig;
    }

    public synchronized InAppConfig getInAppConfig() {
        if (inAppConfig == null) inAppConfig = new InAppConfig(prefs);
        return inAppConfig;
    }

    public synchronized LayoutConfig getLayoutConfig() {
        if (layoutConfig == null) layoutConfig = new LayoutConfig(prefs);
        return layoutConfig;
    }

    public synchronized WicConfig getWicConfig() {
        if (wicConfig == null) wicConfig = new WicConfig(prefs);
        return wicConfig;
    }

    public synchronized AftercallConfig getAftercallConfig() {
        if (aftercallConfig == null) aftercallConfig = new AftercallConfig(prefs);
        return aftercallConfig;
    }

    public synchronized SdkConfig getSdkConfig() {
        if (sdkConfig == null) sdkConfig = new SdkConfig(prefs);
        return sdkConfig;
    }

    public synchronized StatsConfig getStatsConfig() {
        if (statsConfig == null) statsConfig = new StatsConfig(prefs);
        return statsConfig;
    }

    public synchronized CampaignConfig getCampaignConfig() {
        if (campaignConfig == null) campaignConfig = new CampaignConfig(prefs);
        return campaignConfig;
    }

    public synchronized TimingConfig getTimingConfig() {
        if (timingConfig == null) timingConfig = new TimingConfig();
        return timingConfig;
    }

    public synchronized ServerConfig getServerConfig() {
        if (serverConfig == null) serverConfig = new ServerConfig(context);
        return serverConfig;
    }

    public SyncState getSyncState() {
        return new SyncState(prefs);
    }
}
