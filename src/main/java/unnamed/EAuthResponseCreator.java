/*
 * Rebuilds EAuthResponse objects from a Parcel through the class's own Parcel constructor, and
 * makes typed arrays for the platform's Parcelable unmarshalling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.pingan.eauthsdk.api.EAuthResponse;

public class EAuthResponseCreator implements Parcelable.Creator<EAuthResponse> {

    @Override
    public EAuthResponse createFromParcel(Parcel in) {
        return new EAuthResponse(in);
    }

    @Override
    public EAuthResponse[] newArray(int size) {
        return new EAuthResponse[size];
    }
}
