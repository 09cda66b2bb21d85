/*
 * Turns the detail map fetched by PlatformTypeFragment into a child fragment. On code 1000 with a
 * non-null result, it stores the map in the owner and signs it into an index string. It then picks
 * the fragment class from mid and replaces the platform container with it. Other codes, a null
 * result and failures change nothing.
 */
package app.category;

import android.support.v4.app.FragmentTransaction;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store238.R;

import app.net.MapTask;
import callback.RequestCallback;

class PlatformLoadCallback implements RequestCallback {
    final PlatformTypeFragment owner;
    private final MapTask task;

    PlatformLoadCallback(PlatformTypeFragment owner, MapTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        if (task.resultCode == 1000) {
            if (task.result != null && !task.result.equals("")) {
                owner.detail = task.result;
                String mid = "";
                if (owner.detail.get("mid") != null && !owner.detail.get("mid").equals(""))
                    mid = owner.detail.get("mid").toString();
                String index = SignUtil.sign(owner.detail);
                BaseFragment fragment;
                // mid is compared as text: "2", "55", "65" and "73" pick their own fragments. Any
                // other value, including a missing mid or "73.0", falls back to HomeFragment.
                // Every choice gets platform true and the owner's groupId.
                if (mid.equals("2")) {
                    fragment = HomeCategoryFragment2.newInstanceWithGroup(index, true, owner.groupId);
                } else if (mid.equals("55")) {
                    fragment = NewsFragment.newInstance(index, true, owner.groupId);
                } else if (mid.equals("65")) {
                    fragment = CategoryFragment2.newInstance(index, true, owner.groupId);
                } else if (mid.equals("73")) {
                    fragment = HomeCategoryFragment.newInstance(index, true, owner.groupId);
                } else {
                    fragment = HomeFragment.newInstanceWithGroup(index, true, owner.groupId);
                }
                // Stops when the owner is no longer added, so no transaction is begun on a
                // detached fragment.
                if (!owner.isAdded()) {
                    return;
                }
                FragmentTransaction transaction = owner.getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.id_fragment_platform, fragment);
                // commitAllowingStateLoss lets the swap happen even if the response arrives after
                // the host saved its state; the change may then be missing after a restore.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onFailure() {
    }
}
