package unnamed;

import android.content.Context;

import com.megvii.livenessdetection.LivenessLicenseManager;

/**
 * Stand-in for the Megvii licence manager that the app holds under this name: it takes the licence
 * managers of the face and ID-card SDKs and asks the Megvii licence server for their licences.
 * That server can't be had here and always refuses, so no manager it holds is ever licensed.
 */
public class LivenessSession {

    private String licenseKey;

    public LivenessSession(Context context) {
    }

    public void addLicenseManager(LivenessLicenseManager manager) {
    }

    public void setLicenseManager(LicenseManager manager) {
    }

    public void setCallback(LivenessCallback callback) {
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    /**
     * The request context that would go to the licence server for this device key.
     */
    public String getContextStr(String uuid) {
        return "uuid=" + uuid + (licenseKey == null ? "" : "&key=" + licenseKey);
    }

    /** The licence server refuses: nothing is licensed. */
    public void setToken(String token) {
    }

    /** The licence server refuses: nothing is licensed. */
    public void requestLicense(String token) {
    }
}
