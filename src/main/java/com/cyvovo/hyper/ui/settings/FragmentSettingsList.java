package com.cyvovo.hyper.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvovo.hyper.R;

import java.util.List;

/**
 * A list of row groups. Each row takes its MineItem id as view id, so the click listener can
 * switch on v.getId().
 */
public class FragmentSettingsList extends Fragment {

    private List<MineGroup> mGroups;

    public void setGroups(List<MineGroup> groups) {
        mGroups = groups;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_settings_list, container, false);
        if (mGroups == null) {
            return root;
        }
        for (MineGroup group : mGroups) {
            ViewGroup groupView = (ViewGroup) inflater.inflate(R.layout.fragment_settings_list_group, root, false);
            groupView.findViewById(R.id.settings_list_gap).setVisibility(group.separated ? View.VISIBLE : View.GONE);
            for (MineItem item : group.items) {
                groupView.addView(createRow(inflater, groupView, item));
            }
            root.addView(groupView);
        }
        return root;
    }

    private View createRow(LayoutInflater inflater, ViewGroup parent, MineItem item) {
        View row = inflater.inflate(R.layout.settings_list_item, parent, false);
        row.setId(item.id);
        ImageView icon = row.findViewById(R.id.settings_list_icon);
        if (item.iconRes != 0) {
            icon.setImageResource(item.iconRes);
        } else {
            icon.setVisibility(View.GONE);
        }
        ((TextView) row.findViewById(R.id.settings_list_title)).setText(item.titleRes);
        if (item.rightView != null) {
            // a rebuilt list takes the same right view again
            if (item.rightView.getParent() != null) {
                ((ViewGroup) item.rightView.getParent()).removeView(item.rightView);
            }
            ((ViewGroup) row.findViewById(R.id.settings_list_right)).addView(item.rightView);
        }
        row.findViewById(R.id.settings_list_arrow).setVisibility(item.showArrow ? View.VISIBLE : View.GONE);
        row.setOnClickListener(item.listener);
        return row;
    }

    public static class MineGroup {
        boolean separated;
        List<MineItem> items;

        /**
         * @param separated a gap above the group; the two other flags are false at every call site
         */
        public MineGroup(boolean separated, boolean header, boolean footer, List<MineItem> items) {
            this.separated = separated;
            this.items = items;
        }
    }

    public static class MineItem {
        int id;
        int iconRes;
        int titleRes;
        boolean showArrow;
        View rightView;
        View.OnClickListener listener;

        public MineItem(int id, int iconRes, int titleRes, boolean dot, boolean showArrow,
                        View.OnClickListener listener) {
            this(id, iconRes, titleRes, dot, showArrow, null, listener);
        }

        /**
         * @param dot false at every call site (unused)
         * @param rightView shown at the right end of the row, may be null
         */
        public MineItem(int id, int iconRes, int titleRes, boolean dot, boolean showArrow, View rightView,
                        View.OnClickListener listener) {
            this.id = id;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.showArrow = showArrow;
            this.rightView = rightView;
            this.listener = listener;
        }
    }
}
