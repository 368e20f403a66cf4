/*
 * Empty Fragment subclass that the GuidePageFm fragments extend.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.guidepage.fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
