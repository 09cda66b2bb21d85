/*
 * Container fragment that requests the first-content detail for a store uid. PlatformLoadCallback
 * then places the matching child fragment into its id_fragment_platform area. uid and groupId are
 * read from the arguments in onCreate. Every onCreateView clears detail and starts a new request,
 * passing the root view as the task layout. updateArguments changes both values but does not start
 * a request by itself.
 */
package app.category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store238.R;

import api2.ApiClient;
import api2.ApiUrls;
import app.data.DataMap;
import app.net.MapTask;
import callback.RequestCallback;

import java.util.HashMap;

@SuppressLint("InflateParams")
public class PlatformTypeFragment extends Fragment {
    private Context context;
    private View rootView;

    DataMap<String, Object> detail = null;

    private String uid = "";
    String groupId = "";

    public static PlatformTypeFragment newInstance(String uid, String groupid) {
        PlatformTypeFragment fragment = new PlatformTypeFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putString("groupid", groupid);
        fragment.setArguments(args);
        return fragment;
    }

    public void loadDetail(String uid, ViewGroup layout) {
        HashMap<String, Object> params = new HashMap<>();
        // The uid travels under the key suid.
        params.put("suid", uid);
        params.putAll(ApiClient.buildCommonParams());
        // Set after the merge so this interface value overrides any common one before signing.
        params.put("interface", ApiUrls.getFirstContentPath);
        String signParameter = SignUtil.sign(params);

        final MapTask task = new MapTask("", context, layout, signParameter);
        task.execute(new RequestCallback[]{new PlatformLoadCallback(this, task)});
    }

    public void updateArguments(String uid, String groupid) {
        // Writing the bundle too keeps the new values if the fragment is recreated and onCreate
        // reads them again.
        this.uid = uid;
        this.groupId = groupid;
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putString("uid", uid);
            bundle.putString("groupid", groupid);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = this.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            uid = bundle.getString("uid");
            // Missing keys give null here rather than the "" defaults.
            groupId = bundle.getString("groupid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared so PlatformLoadCallback fills it afresh from this view's request.
        detail = null;
        rootView = inflater.inflate(R.layout.fragment_platform_type, null);
        loadDetail(uid, (ViewGroup) rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
