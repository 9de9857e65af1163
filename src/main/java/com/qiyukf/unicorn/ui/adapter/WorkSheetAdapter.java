/*
 * Renders a list of work sheet record entries, one reusable row per entry, showing title, serial
 * number, state text, formatted time and two flag icons. A view holder is created and themed once
 * when a row layout is inflated. getView then rebinds the texts, state colour, icon artwork and
 * icon visibility for the entry at that position. The state colour comes from the numeric status,
 * and the icon artwork depends on whether the locale language is "zh".
 */
package com.qiyukf.unicorn.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.ui.UIConfigManager;
import com.qiyukf.unicorn.data.model.payload.WorkSheetRecord;
import com.qiyukf.unicorn.util.LocaleUtils;
import com.qiyukf.unicorn.util.ThemeUtils;
import com.qiyukf.unicorn.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public final class WorkSheetAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * The empty initial list is replaced by the constructor's argument, which is kept by
     * reference, so later changes to that list appear after notifyDataSetChanged.
     */
    private List<WorkSheetRecord.Entry> items = new ArrayList<>();

    public WorkSheetAdapter(Context context, List<WorkSheetRecord.Entry> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    private WorkSheetRecord.Entry getItemAt(int i) {
        return items.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.ysf_item_user_work_sheet, null);
            // Theme colours are applied inside the holder constructor, so they are set once per
            // inflated row rather than on each bind.
            view.setTag(new WorkSheetViewHolder(context, view));
        }

        WorkSheetRecord.Entry item = getItemAt(i);

        WorkSheetViewHolder holder = (WorkSheetViewHolder) view.getTag();
        holder.titleView.setText(item.getTitle());
        // The view named creatorView shows the entry's serial number as text.
        holder.creatorView.setText(String.valueOf(item.getSerialNumber()));
        holder.stateView.setText(item.getStateText());
        TextView textView = holder.stateView;
        int status = item.getStatus();

        // Statuses 10 and 5 share blue, 25 uses ysf_rec_f24957 and 20 uses green; any other value
        // falls back to ysf_black_333333 (for example, 15). A colour is set on every bind, so a
        // recycled row never keeps the previous entry's colour.
        if (status == 10 || status == 5) {
            textView.setTextColor(context.getResources().getColor(R.color.ysf_blue_337EFF));
        } else if (status == 25) {
            textView.setTextColor(context.getResources().getColor(R.color.ysf_rec_f24957));
        } else if (status == 20) {
            textView.setTextColor(context.getResources().getColor(R.color.ysf_green_61e19b));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.ysf_black_333333));
        }

        holder.timeView.setText(TimeUtils.formatTime(context, item.getTime()));

        // Only the language code "zh" picks the Chinese icons, and every other language gets the
        // _en set; each flag icon is then shown only when its flag is exactly 1, so 0 or any other
        // value hides it.
        if ("zh".equals(LocaleUtils.getLocale(context).getLanguage())) {
            //中文
            holder.urgeIcon.setImageResource(R.drawable.ysf_ic_urge_back);
            holder.supplementIcon.setImageResource(R.drawable.ysf_ic_supplement);
        } else {
            holder.urgeIcon.setImageResource(R.drawable.ysf_ic_urge_back_en);
            holder.supplementIcon.setImageResource(R.drawable.ysf_ic_supplement_en);
        }

        //催单图标是否显示
        holder.urgeIcon.setVisibility(item.getUrgeFlag() == 1 ? View.VISIBLE : View.GONE);
        //补充图标是否显示
        holder.supplementIcon.setVisibility(item.getSupplementFlag() == 1 ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Holds the row views for reuse; under a custom theme it also recolours the texts and divider
     * from the colour config and, in dark mode, the row background.
     */
    protected final static class WorkSheetViewHolder {
        private TextView titleView;
        private TextView stateView;
        private TextView timeView;
        private TextView creatorView;
        private ImageView urgeIcon;
        private ImageView supplementIcon;
        private View divider;

        public WorkSheetViewHolder(Context context, View convertView) {
            stateView = (TextView) convertView.findViewById(R.id.ysf_tv_work_sheet_state);
            timeView = (TextView) convertView.findViewById(R.id.ysf_tv_work_sheet_time);
            titleView = (TextView) convertView.findViewById(R.id.ysf_tv_work_sheet_title);
            creatorView = (TextView) convertView.findViewById(R.id.ysf_tv_work_sheet_creator);
            urgeIcon = (ImageView) convertView.findViewById(R.id.ysf_iv_item_work_sheet_list_urge);
            supplementIcon = (ImageView) convertView.findViewById(R.id.ysf_iv_item_work_sheet_list_supplement);
            divider = (View) convertView.findViewById(R.id.ysf_work_sheet_divider);
            // Color.parseColor throws IllegalArgumentException on an invalid configured colour
            // string; the dark-mode background is applied only inside this custom-theme branch.
            if (UIConfigManager.getInstance().isCustomTheme()) {
                titleView.setTextColor(Color.parseColor(UIConfigManager.getInstance().getUIConfig().getColorConfig().getMainTextColor()));
                creatorView.setTextColor(Color.parseColor(UIConfigManager.getInstance().getUIConfig().getColorConfig().getSubTextColor()));
                timeView.setTextColor(Color.parseColor(UIConfigManager.getInstance().getUIConfig().getColorConfig().getSubTextColor()));
                divider.setBackgroundColor(Color.parseColor(UIConfigManager.getInstance().getUIConfig().getColorConfig().getLineColor()));
                //夜间模式下的条目背景色
                if(ThemeUtils.isDarkMode()){
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.ysf_dark_module_line));
                }
            }
        }
    }
}
