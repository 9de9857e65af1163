/*
 * Binds a list of names, icon resource ids, or both to rows inflated from one layout, and shows a
 * single selected row with a checked radio button, black text and the selected view state.
 * Selection is tracked through shared fields: the selected position, and the row view, radio
 * button and text view that currently show it. getView fills these while binding rows. Each row's
 * click listener moves them to the clicked row and then reports the new position to the callback
 * set with setOnSelectChangeListener.
 */
package com.pritatix.sdk.view;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.util.ResUtil;

public class SelectListAdapter extends BaseAdapter
{
	private String[] mNameList;
	private int[] mIconIdList;
	private Activity mActivity;
	private int mResource;
	private int mSelectIconId;
	private int mSelectNameId;
	private int mSelectRadioId;

	private int mRecommendId;

	/**
	 * Row count. It comes from the name array when that is present, otherwise from the icon array,
	 * and stays 0 when both are null, which gives an empty list.
	 */
	private int mLength;
	
	
	/**
	 * These hold the selected index and the views now drawn as selected. A click uses them to undo
	 * the old row's look, and they stay null until getView or a click fills them.
	 */
	private int mSelectPosition;
	private RadioButton mSelectRadio;
	private TextView mSelectText;
	private View mSelectViewHolder;
	
	private Callable<Integer> mSelectChangeListener;
	
	
	public SelectListAdapter(Activity activity, int resource, String[] nameList, int[] iconList, int selectPosition)
	{
		mActivity = activity;
		
		mResource = resource;
		mNameList = nameList;
		mIconIdList = iconList;
		
		if(nameList!=null){
			mLength = nameList.length;
		}else if(iconList!=null){
			mLength = iconList.length;
		}
		
		// Child view ids are looked up by name once, because every row is inflated from the same
		// layout resource.
		mSelectIconId = ResUtil.getResId(activity, "id",  ResId.id.item_icon);
		mSelectNameId = ResUtil.getResId(activity, "id",  ResId.id.item_name);
		mSelectRadioId = ResUtil.getResId(activity, "id",  ResId.id.radio_btn);
		mRecommendId = ResUtil.getResId(activity, "id",  ResId.id.recommend_img);
		
		mSelectPosition = selectPosition;
	}
	
	
	@Override
	public Object getItem(int arg0)
	{
		return arg0;
	}

	
	@Override
	public int getCount()
	{
		return mLength;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View contentView = null;
		ViewHolder holder = null;
		if(convertView == null)
		{
			holder = new ViewHolder();
			contentView = mActivity.getLayoutInflater().inflate(mResource, null);
			
			holder.icon = (ImageView) contentView.findViewById(mSelectIconId);
			holder.textView = (TextView) contentView.findViewById(mSelectNameId);
			holder.radioButton = (RadioButton) contentView.findViewById(mSelectRadioId);
			holder.recommendImg = (ImageView) contentView.findViewById(mRecommendId);
			if(holder.textView != null)
			{
				// The layout's own text colors are kept so that a recycled row which is no longer
				// selected can be given them back.
				holder.textColor = holder.textView.getTextColors();
			}
			
			contentView.setTag(holder);
		}
		else
		{
			// Selection styling in this branch applies only to recycled rows; a freshly inflated
			// row keeps the layout defaults unless the first-selection branch below matches it.
			holder = (ViewHolder) convertView.getTag();
			contentView = convertView;
			if(position == mSelectPosition)
			{
				contentView.setSelected(true);
				mSelectViewHolder = contentView;
				if(holder.radioButton != null)
				{
					holder.radioButton.setChecked(true);
					mSelectRadio = holder.radioButton;
				}
				if(holder.textView != null)
				{
					holder.textView.setTextColor(Color.BLACK);
					mSelectText = holder.textView;
				}
			}
			else
			{
				contentView.setSelected(false);
				if(holder.radioButton != null)
				{
					holder.radioButton.setChecked(false);
				}
				if(holder.textView != null)
				{
					holder.textView.setTextColor(holder.textColor);
				}
			}
		}
		
		if(holder.icon != null && mIconIdList != null)
		{
			// Icons and names are read by position, so any non-null array must have at least
			// getCount() entries.
			holder.icon.setImageResource(mIconIdList[position]);
		}
		
		if(holder.textView != null && mNameList != null)
		{
			holder.textView.setText(mNameList[position]);
		}
		
		if(holder.radioButton != null)
		{
			// The radio button only displays state; taps are handled by the row's click listener
			// instead.
			holder.radioButton.setClickable(false);
		}
		
		if(mSelectViewHolder == null)
		{
			// This runs only while no selected row view is recorded, and only when the parent
			// already holds exactly mSelectPosition children, e.g. position 2 being bound while
			// two rows are attached.
			if(position == mSelectPosition && parent.getChildCount() == mSelectPosition)
			{
				mSelectViewHolder = contentView;
				
				// The selected state on this row is applied after 200 ms rather than at once.
				mSelectViewHolder.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mSelectViewHolder.setSelected(true);
					}
				}, 200);
				
				if(holder.radioButton != null)
				{
					holder.radioButton.setChecked(true);
					mSelectRadio = holder.radioButton;
				}
				if(holder.textView != null)
				{
					holder.textView.setTextColor(Color.BLACK);
					mSelectText = holder.textView;
				}
			}
		}
		
		if(holder.recommendImg != null){
			if(position == 0){
				// Only the first row shows the recommend image; INVISIBLE keeps its space so the
				// other rows stay aligned.
				holder.recommendImg.setVisibility(View.VISIBLE);
			}else{
				holder.recommendImg.setVisibility(View.INVISIBLE);
			}
			
		}
		
		
		final View parentView = contentView;
		final ViewHolder finalViewHolder = holder;
		contentView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicking the row that is already selected does nothing, so the callback fires
				// only on a real change.
				if(position != mSelectPosition)
				{
					if(mSelectViewHolder != null)
					{
						mSelectViewHolder.setSelected(false);
					}
					mSelectViewHolder = parentView;
					mSelectViewHolder.setSelected(true);
					// The radio swap happens only when an earlier selected radio is recorded and
					// the clicked row has its own radio; the text swap below follows the same
					// rule.
					if(mSelectRadio!=null)
					{
						if(finalViewHolder.radioButton != null)
						{
							mSelectRadio.setChecked(false);
							finalViewHolder.radioButton.setChecked(true);
							mSelectRadio = finalViewHolder.radioButton;
						}
					}
					if(mSelectText!=null)
					{
						if(finalViewHolder.textView != null)
						{
							// Before this row turns black, its current default color is read and
							// given to the previously selected text, which restores that row's
							// unselected look.
							ColorStateList textColor = finalViewHolder.textView.getTextColors();
							int selectColor = textColor.getDefaultColor();
							mSelectText.setTextColor(selectColor);
							finalViewHolder.textView.setTextColor(Color.BLACK);
							mSelectText = finalViewHolder.textView;
							
						}
						
					}
					
					mSelectPosition = position;
					if(mSelectChangeListener != null)
					{
						mSelectChangeListener.call(position);
					}
				}
			}
		});
		
		return contentView;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	
	public void setOnSelectChangeListener(Callable<Integer> listener)
	{
		mSelectChangeListener = listener;
	}
	
	private static class ViewHolder
	{
		public TextView textView;
		public ImageView icon;

		public ImageView recommendImg;
		public RadioButton radioButton;
		public ColorStateList textColor;
	}
}
