package app.category;

import android.support.v4.app.Fragment;

/** The fragments of the home tabs and category pages. */
public class BaseFragment extends Fragment {

}
