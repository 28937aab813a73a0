package com.languagekbd.ads;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the maker's banner ad (not served anywhere; an ad service): shows no ad.
 */
public class BannerFragment extends Fragment {
}
