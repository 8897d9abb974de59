package com.welrozo.android.fragment;

import androidx.fragment.app.Fragment;

/**
 * The base of the teacher screens' fragments.
 */
public class BaseFragment extends Fragment {
}
