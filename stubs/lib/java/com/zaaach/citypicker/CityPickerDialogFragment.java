// Stand-in for the CityPicker library com.zaaach.citypicker (not served by the registry).
package com.zaaach.citypicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker: row 0 is the located city (tap to locate when there is none), then the hot cities.
 * A pick reports its row and city and closes; cancel or back reports onCancel.
 */
public class CityPickerDialogFragment extends DialogFragment {

    /**
     * Built as an AlertDialog around a single ListView, so it has none of the library's
     * full-screen layout, search box, letter index or full city list.
     */
    private int mAnimStyle;
    private LocatedCity mLocation;
    private int mLocateState;
    private List<HotCity> mHotCities = new ArrayList<>();
    private OnPickListener mListener;
    private final List<String> mRows = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    void init(int animStyle, LocatedCity location, List<HotCity> hotCities, OnPickListener listener) {
        mAnimStyle = animStyle;
        mLocation = location;
        mLocateState = location != null ? LocateState.SUCCESS : LocateState.FAILURE;
        if (hotCities != null) {
            mHotCities = hotCities;
        }
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mRows);
        fillRows();
        ListView list = new ListView(getActivity());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(position);
            }
        });
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("选择城市")
                .setView(list)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (mListener != null) mListener.onCancel();
                    }
                })
                .create();
        if (mAnimStyle != 0) {
            dialog.getWindow().setWindowAnimations(mAnimStyle);
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) mListener.onCancel();
    }

    void locationChanged(LocatedCity location, int state) {
        mLocation = location;
        mLocateState = state;
        fillRows();
    }

    private void onRowClick(int position) {
        if (position == 0 && (mLocation == null || mLocateState != LocateState.SUCCESS)) {
            if (mLocateState != LocateState.LOCATING) {
                mLocateState = LocateState.LOCATING;
                fillRows();
                if (mListener != null) mListener.onLocate();
            }
            return;
        }
        City city = position == 0 ? mLocation : mHotCities.get(position - 1);
        dismiss();
        if (mListener != null) mListener.onPick(position, city);
    }

    private void fillRows() {
        mRows.clear();
        if (mLocateState == LocateState.LOCATING) {
            mRows.add("正在定位…");
        } else if (mLocation == null || mLocateState != LocateState.SUCCESS) {
            mRows.add("点击定位");
        } else {
            mRows.add("当前定位：" + mLocation.getName());
        }
        for (HotCity city : mHotCities) {
            mRows.add(city.getName());
        }
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }
}
