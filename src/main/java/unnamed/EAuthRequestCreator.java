/*
 * Rebuilds EAuthRequest objects from a Parcel through the class's own Parcel constructor, and
 * makes typed arrays for the platform's Parcelable unmarshalling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.pingan.eauthsdk.api.EAuthRequest;

public class EAuthRequestCreator implements Parcelable.Creator<EAuthRequest> {

    @Override
    public EAuthRequest createFromParcel(Parcel in) {
        return new EAuthRequest(in);
    }

    @Override
    public EAuthRequest[] newArray(int size) {
        return new EAuthRequest[size];
    }
}
