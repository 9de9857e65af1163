/*
 * Explains which system permissions will be requested, as an icon-and-name grid in a
 * non-cancelable dialog fragment, and then hands control back through a callback. The constructor
 * configures the CustomScaleDialog and registers initViewAction as its view callback. show stores
 * the permissions and callback before adding the fragment, so both are set before the view is
 * built. The next button dismisses the dialog and calls the callback with null.
 */
package com.pritatix.sdk.view;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.util.ResUtil;

/**
 * 系统权限提示语框
 */

public class PermissionRemindDialog {

    private CustomScaleDialog mDialog;
    private Activity mActivity;
    private Callable mCallback;
    private String[] mPermissions;

    public PermissionRemindDialog(Activity activity) {
        this.mActivity = activity;
        mDialog = CustomScaleDialog.newInstance(activity);
        mDialog.setContentView("lt_permission_remind_dialog", true);
        mDialog.setLayoutRatio(0.8f, -1, 0.5f, -1);
        mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
            @Override
            public void setViewAction(View rootView, int orientation) {
                initViewAction(rootView, orientation);
            }
        });
    }

    public void show(Activity activity, String[] permissions, Callable callable) {
        mCallback = callable;
        mPermissions = permissions;
        mDialog.setCancelable(false);
        // The fragment is added with a commit that allows state loss. Showing after the activity
        // has saved its state therefore does not throw, though the dialog may not survive a
        // restore.
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.add(mDialog, "permissionRemindDialog");
        transaction.commitAllowingStateLoss();
    }

    public void dismiss() {
        mDialog.dismissAllowingStateLoss();
    }

    private void initViewAction(View rootView, int orientation) {
        Button btn = (Button) rootView.findViewById(ResUtil.getResId(mActivity,"id", ResId.id.btn_next));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so the caller continues with the dialog
                // already gone.
                dismiss();
                if (mCallback != null) {
                    mCallback.call(null);
                }
            }
        });
        GridView gridView = (GridView) rootView.findViewById(ResUtil.getResId(mActivity,"id", ResId.id.grid_view));
        // Orientation 0 allows up to four columns, e.g. 3 permissions give 3 and 6 give 4.
        // Otherwise one permission gives one column and two or more give two.
        if (orientation == 0) {
            int column = mPermissions.length < 4 ? mPermissions.length : 4;
            gridView.setNumColumns(column);
        } else {
            int column = mPermissions.length < 3 ? mPermissions.length : 2;
            gridView.setNumColumns(column);
        }
        int itemLayoutId = ResUtil.getResId(mActivity,"layout", ResId.layout.image_text);
        String[] permissionNames = new String[mPermissions.length];
        int[] permissionIconIds = new int[mPermissions.length];
        // Names and icons are built as parallel arrays indexed like mPermissions, which the
        // adapter reads by position.
        for (int i = 0; i < mPermissions.length; i++) {
            NameIcon nameIcon = getPermissionNameIcon(mPermissions[i]);
            permissionNames[i] = nameIcon.name;
            permissionIconIds[i] = nameIcon.iconId;
        }
        gridView.setClickable(false);
        PresentListAdapter adapter = new PresentListAdapter(mActivity, itemLayoutId,
                permissionNames, permissionIconIds);
        gridView.setAdapter(adapter);
    }

    /**
     * Maps both storage permissions to one storage entry and phone state to a device entry. Any
     * other permission returns a NameIcon with a null name and icon id 0.
     */
    private NameIcon getPermissionNameIcon(String permission) {
        NameIcon nameIcon = new NameIcon();
        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            nameIcon.name = ResUtil.getString(mActivity, ResId.string.lt_storage_permission_name);
            nameIcon.iconId = ResUtil.getResIdSupportDark(mActivity,"drawable", "lt_icon_storage");
        } else if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
            nameIcon.name = ResUtil.getString(mActivity, ResId.string.lt_state_permission_name);
            nameIcon.iconId = ResUtil.getResIdSupportDark(mActivity,"drawable", "lt_icon_equipment");
        }
        return nameIcon;
    }

    /**
     * Holds the display name and drawable id for one permission cell.
     */
    class NameIcon {
        String name;
        int iconId;
    }

}
