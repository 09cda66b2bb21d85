/*
 * A Runnable that shows a short "network not good" toast on AppState.topActivity; ApiClient.post
 * posts it to the UI thread.
 */
package api2;

import android.widget.Toast;

import app.shop.AppState;
import com.belrerel.store238.R;

class NetworkErrorToast implements Runnable {

    @Override
    public void run() {

        Toast.makeText(AppState.topActivity, AppState.topActivity.getResources().getString(R.string.network_not_good), Toast.LENGTH_SHORT).show();

    }

}
