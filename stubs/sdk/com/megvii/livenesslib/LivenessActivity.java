// Stand-in for the Megvii Face++ liveness-detection screen: it sits behind the SDK's licence check, which the
// stand-in always refuses; opened anyway, it scans nothing and closes without a result.
package com.megvii.livenesslib;

import android.app.Activity;
import android.os.Bundle;

public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
