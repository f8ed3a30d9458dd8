/*
 * Holds device, app and session details for analytics, together with the EventSink that receives
 * its events. Fields are public and mutable and are filled in after construction.
 */
package unnamed;

import com.google.android.gms.cast.internal.Logger;

public final class AnalyticsSession {
    public static final Logger logger = new Logger("ApplicationAnalyticsSession");
    public String applicationId;
    public String deviceModel;
    public String deviceName;
    public int eventCount;
    public boolean isActive;
    public String locale;
    public String manufacturer;
    public String osVersion;
    public String receiverId;
    public String sdkVersion;
    public int sequenceNumber;
    public int flags;
    public int version;
    public final EventSink sink;
    public String sessionId;
    public long startTimeMs;
    /**
     * Set once when the class loads, so each session built in the same process starts with this
     * same startTimeMs.
     */
    public static long sessionStartTime = System.currentTimeMillis();

    /**
     * Device strings start empty, while applicationId, receiverId and sessionId stay null; version
     * starts at 1.
     */
    public AnalyticsSession(EventSink eventSink) {
        this.deviceModel = "";
        this.deviceName = "";
        this.manufacturer = "";
        this.osVersion = "";
        this.sdkVersion = "";
        this.locale = "";
        this.eventCount = 0;
        this.startTimeMs = sessionStartTime;
        this.version = 1;
        this.sink = eventSink;
    }
}
