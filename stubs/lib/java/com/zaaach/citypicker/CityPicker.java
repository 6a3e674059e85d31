// Stand-in for the CityPicker library com.zaaach.citypicker (not served by the registry).
package com.zaaach.citypicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.List;

/** Builder that shows the picker dialog on an activity, and feeds it a location result later. */
public class CityPicker {
    /**
     * The dialog that show() opens lists only the located city and the hot cities passed in, while
     * the library's picker also lists every city from its own data, with a search box and a letter
     * index.
     */
    static final String TAG = "CityPicker";

    private final FragmentActivity mActivity;
    private boolean mEnableAnim;
    private int mAnimStyle;
    private LocatedCity mLocation;
    private List<HotCity> mHotCities;
    private OnPickListener mListener;

    private CityPicker(FragmentActivity activity) {
        mActivity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public CityPicker enableAnimation(boolean enable) {
        mEnableAnim = enable;
        return this;
    }

    public CityPicker setAnimationStyle(int style) {
        mAnimStyle = style;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity location) {
        mLocation = location;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> cities) {
        mHotCities = cities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        mListener = listener;
        return this;
    }

    public void show() {
        CityPickerDialogFragment dialog = new CityPickerDialogFragment();
        dialog.init(mEnableAnim ? mAnimStyle : 0, mLocation, mHotCities, mListener);
        dialog.show(mActivity.getSupportFragmentManager(), TAG);
    }

    /** Hands a location result to the picker that is showing, if any. */
    public void locateComplete(LocatedCity location, int state) {
        Fragment f = mActivity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (f instanceof CityPickerDialogFragment) {
            ((CityPickerDialogFragment) f).locationChanged(location, state);
        }
    }
}
