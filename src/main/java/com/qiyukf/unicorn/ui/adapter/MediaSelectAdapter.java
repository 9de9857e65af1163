/*
 * Backs a grid of chosen attachments where each Item in the shared list is drawn as a thumbnail
 * with a delete icon, except an item whose mimeType is "EMPTY_TYPE_TAG", which is drawn as an add
 * tile. Tapping the add tile opens a picker with a limit of 6 minus the list size. In SAF mode
 * that picker is the system chooser; otherwise a storage permission check runs first, optionally
 * through host event hooks, and then the navigator or Matisse opens it. Tapping a real item
 * previews every non-placeholder item, starting at that position. When a navigator is given, it
 * replaces both the built-in picker and the preview activity, and permissionHelper.onSelectStart
 * is called before each navigator pick. Picks are started with request code 17 and the preview
 * with 18.
 */
package com.qiyukf.unicorn.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.qiyukf.uikit.ImageLoader;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.Unicorn;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;
import com.qiyukf.unicorn.ui.UIConfigManager;
import com.qiyukf.unicorn.mediaselect.Matisse;
import com.qiyukf.unicorn.mediaselect.MimeType;
import com.qiyukf.unicorn.mediaselect.internal.entity.Item;
import com.qiyukf.unicorn.permission.PermissionHelper;
import com.qiyukf.unicorn.permission.Permissions;
import com.qiyukf.unicorn.ui.activity.WatchPictureActivity;
import com.qiyukf.unicorn.ui.worksheet.WorkSheetNavigation;
import com.qiyukf.unicorn.util.DisplayUtils;
import com.qiyukf.unicorn.util.PermissionRequest;
import com.qiyukf.unicorn.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MediaSelectAdapter extends BaseAdapter {

    /**
     * Context for inflating rows, requesting permissions and starting pickers; with the Fragment
     * constructor it is fragment.getActivity() at construction time, so it is null if that
     * fragment is not attached yet.
     */
    Activity activity;

    /**
     * The caller's list itself, not a copy; an add tile in it is only stripped for preview when it
     * is the last entry.
     */
    ArrayList<Item> items;

    /**
     * Receives onSelectStart(this) just before each navigator-driven pick; it is only touched when
     * navigator is non-null.
     */
    PermissionHelper permissionHelper;

    /**
     * When non-null, picks go to jumpSelectAnnexActivity and previews to jumpWatchImgActivity
     * instead of the SAF chooser, Matisse and WatchPictureActivity.
     */
    WorkSheetNavigation.Navigator navigator;

    /**
     * Set only by the Fragment constructor; when present, the SAF chooser is started from it, so
     * the fragment's own onActivityResult receives request code 17.
     */
    Fragment fragment;

    public MediaSelectAdapter(Activity activity, ArrayList<Item> items, PermissionHelper permissionHelper, WorkSheetNavigation.Navigator navigator) {
        this.activity = activity;
        this.items = items;
        this.permissionHelper = permissionHelper;
        this.navigator = navigator;
    }

    /**
     * Same as the Activity constructor, but keeps the fragment so SAF picker results are routed to
     * it.
     */
    public MediaSelectAdapter(Fragment fragment, ArrayList<Item> items, PermissionHelper permissionHelper, WorkSheetNavigation.Navigator navigator) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        this.items = items;
        this.permissionHelper = permissionHelper;
        this.navigator = navigator;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    private Item getItemAt(int i) {
        return items.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are the row position, so an item's id changes when entries before it are removed or
        // inserted.
        return i;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.ysf_item_loading_unloading_confirm, null);
            // The result is not kept because the holder's constructor stores itself as the view's
            // tag, which is read back just below.
            new ItemViewHolder(view);
        }

        ItemViewHolder itemViewHolder = (ItemViewHolder) view.getTag();
        final Item item = getItemAt(i);
        // A null entry leaves the row as it was recycled or freshly inflated, with no listeners
        // rebound.
        if (item != null) {
            // The add tile is recognised only by this literal mimeType; it shows the add artwork,
            // hides delete and reuses the video-tag view for the plus icon.
            if ("EMPTY_TYPE_TAG".equals(item.mimeType)) {
                itemViewHolder.photoView.setImageResource(R.drawable.ysf_leave_msg_select_photo_default_back);
                // Replaces any uri tag that a recycled row carried over from a real item.
                itemViewHolder.photoView.setTag("");
                itemViewHolder.deleteView.setVisibility(View.GONE);
                itemViewHolder.videoTagView.setVisibility(View.VISIBLE);
                itemViewHolder.videoTagView.setImageResource(R.drawable.ysf_leave_msg_add_back);
                // Custom themes tint the plus icon with the sub-text colour and the frame with the
                // line colour; Color.parseColor throws IllegalArgumentException if a configured
                // string is not a valid colour.
                if (UIConfigManager.getInstance().isCustomTheme()) {
                    itemViewHolder
                            .videoTagView
                            .getDrawable()
                            .setColorFilter(Color.parseColor(UIConfigManager.getInstance().getUIConfig().getColorConfig().getSubTextColor()), PorterDuff.Mode.SRC_IN);
                    itemViewHolder
                            .photoView
                            .getDrawable()
                            .setColorFilter(Color.parseColor(UIConfigManager.getInstance().getUIConfig().getColorConfig().getLineColor()), PorterDuff.Mode.SRC_IN);
                }
                itemViewHolder.container.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (Unicorn.getOptions().isUseSAF) {
                            if (navigator != null) {
                                permissionHelper.onSelectStart(MediaSelectAdapter.this);
                                // The limit counts the add tile too: with two picked items plus
                                // the tile, size is 3 and 6 - 3 = 3 more may be chosen.
                                navigator.jumpSelectAnnexActivity(6 - items.size());
                                return;
                            }
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("image/*");
                            Intent destIntent = new Intent(Intent.ACTION_CHOOSER);
                            destIntent.putExtra(Intent.EXTRA_INTENT, intent);
                            if (fragment != null) {
                                fragment.startActivityForResult(destIntent, 17);
                            } else {
                                activity.startActivityForResult(destIntent, 17);
                            }
                            return;
                        }
                        // Host event hooks run only when sdkEvents and its factory exist and
                        // storage is not yet granted; otherwise the plain request in the last else
                        // branch runs without hooks.
                        if (Unicorn.getOptions().sdkEvents != null && Unicorn.getOptions().sdkEvents.eventProcessFactory != null && !PermissionRequest.isGranted(activity, Permissions.storage)) {
                            // Event type 5 is asked of the host factory; a null answer falls
                            // through to a permission request that passes a null entry to the
                            // hooks.
                            UnicornEventBase unicornEventBase = Unicorn.getOptions().sdkEvents.eventProcessFactory.eventOf(5);
                            if (unicornEventBase != null) {
                                List<String> permission = Arrays.asList(Permissions.storage);
                                RequestPermissionEventEntry entry = new RequestPermissionEventEntry();
                                // This entry, carrying the storage permission list, is handed to
                                // onEvent and later to onGrantEvent or onDenyEvent.
                                entry.setScenesType(0);
                                entry.setPermissionList(permission);
                                // Success, error and not-processed outcomes all run the same
                                // storage request; only onInterceptEvent skips the request and
                                // just shows the no-permission toast.
                                unicornEventBase.onEvent(entry, activity, new EventCallback() {
                                    @Override
                                    public void onProcessEventSuccess(Object data) {
                                        PermissionRequest.from(activity).permissions(Permissions.storage).callback(new PermissionRequest.Callback() {
                                            @Override
                                            public void onGranted() {
                                                //有权限
                                                if (unicornEventBase != null) {
                                                    unicornEventBase.onGrantEvent(activity, entry);
                                                }
                                                //获取手机存储图片成功
                                                if (navigator != null) {
                                                    permissionHelper.onSelectStart(MediaSelectAdapter.this);
                                                    navigator.jumpSelectAnnexActivity(6 - items.size());
                                                } else {
                                                    // Without a navigator, Matisse opens on the activity
                                                    // for all media types, with the same 6 -
                                                    // items.size() limit and request code 17.
                                                    Matisse.startSelectMediaFile(activity, MimeType.ofAll(), 6 - items.size(), 17);
                                                }
                                            }

                                            // A true result from onDenyEvent means the host
                                            // handled the denial, so the default toast is skipped.
                                            @Override
                                            public void onDenied() {
                                                //开发者自行接管无权限回调
                                                if (unicornEventBase == null || !unicornEventBase.onDenyEvent(activity, entry)) {
                                                    //默认toast展示无权限
                                                    ToastUtils.showToast(R.string.ysf_no_permission_photo);
                                                }
                                            }
                                        }).request();
                                    }

                                    @Override
                                    public void onPorcessEventError() {
                                        PermissionRequest.from(activity).permissions(Permissions.storage).callback(new PermissionRequest.Callback() {
                                            @Override
                                            public void onGranted() {
                                                //有权限
                                                if (unicornEventBase != null) {
                                                    unicornEventBase.onGrantEvent(activity, entry);
                                                }
                                                //获取手机存储图片成功
                                                if (navigator != null) {
                                                    permissionHelper.onSelectStart(MediaSelectAdapter.this);
                                                    navigator.jumpSelectAnnexActivity(6 - items.size());
                                                } else {
                                                    Matisse.startSelectMediaFile(activity, MimeType.ofAll(), 6 - items.size(), 17);
                                                }
                                            }

                                            @Override
                                            public void onDenied() {
                                                //开发者自行接管无权限回调
                                                if (unicornEventBase == null || !unicornEventBase.onDenyEvent(activity, entry)) {
                                                    //默认toast展示无权限
                                                    ToastUtils.showToast(R.string.ysf_no_permission_photo);
                                                }
                                            }
                                        }).request();
                                    }

                                    @Override
                                    public void onNotPorcessEvent() {
                                        PermissionRequest.from(activity).permissions(Permissions.storage).callback(new PermissionRequest.Callback() {
                                            @Override
                                            public void onGranted() {
                                                //有权限
                                                if (unicornEventBase != null) {
                                                    unicornEventBase.onGrantEvent(activity, entry);
                                                }
                                                // 获取手机存储图片成功
                                                if (navigator != null) {
                                                    permissionHelper.onSelectStart(MediaSelectAdapter.this);
                                                    navigator.jumpSelectAnnexActivity(6 - items.size());
                                                } else {
                                                    Matisse.startSelectMediaFile(activity, MimeType.ofAll(), 6 - items.size(), 17);
                                                }
                                            }

                                            @Override
                                            public void onDenied() {
                                                //开发者自行接管无权限回调
                                                if (unicornEventBase == null || !unicornEventBase.onDenyEvent(activity, entry)) {
                                                    //默认toast展示无权限
                                                    ToastUtils.showToast(R.string.ysf_no_permission_photo);
                                                }
                                            }
                                        }).request();
                                    }

                                    @Override
                                    public void onInterceptEvent() {
                                        ToastUtils.showToast(R.string.ysf_no_permission_photo);
                                    }
                                });
                            } else {
                                // Reached when the factory returned no event for type 5, so
                                // unicornEventBase is null here: the grant hook is skipped and a
                                // denial always shows the toast.
                                PermissionRequest.from(activity).permissions(Permissions.storage).callback(new PermissionRequest.Callback() {
                                    @Override
                                    public void onGranted() {
                                        //有权限
                                        if (unicornEventBase != null) {
                                            unicornEventBase.onGrantEvent(activity, null);
                                        }
                                        //获取手机存储图片成功
                                        if (navigator != null) {
                                            permissionHelper.onSelectStart(MediaSelectAdapter.this);
                                            navigator.jumpSelectAnnexActivity(6 - items.size());
                                        } else {
                                            Matisse.startSelectMediaFile(activity, MimeType.ofAll(), 6 - items.size(), 17);
                                        }
                                    }

                                    @Override
                                    public void onDenied() {
                                        //开发者自行接管无权限回调
                                        if (unicornEventBase == null || !unicornEventBase.onDenyEvent(activity, null)) {
                                            //默认toast展示无权限
                                            ToastUtils.showToast(R.string.ysf_no_permission_photo);
                                        }
                                    }
                                }).request();
                            }
                        } else {
                            // No event factory, or storage already granted: a bare request whose
                            // denial always shows the default toast.
                            PermissionRequest.from(activity).permissions(Permissions.storage).callback(new PermissionRequest.Callback() {
                                @Override
                                public void onGranted() {
                                    //获取手机存储图片成功
                                    if (navigator != null) {
                                        permissionHelper.onSelectStart(MediaSelectAdapter.this);
                                        navigator.jumpSelectAnnexActivity(6 - items.size());
                                    } else {
                                        Matisse.startSelectMediaFile(activity, MimeType.ofAll(), 6 - items.size(), 17);
                                    }
                                }

                                @Override
                                public void onDenied() {
                                    //默认toast展示无权限
                                    ToastUtils.showToast(R.string.ysf_no_permission_photo);
                                }
                            }).request();
                        }
                    }
                });
            } else {
                if (item.uri != null) {
                    // In SAF mode a file that is neither image nor video gets a generic file icon
                    // and no thumbnail load.
                    if (Unicorn.getOptions().isUseSAF && !item.isVideo() && !item.isImage()) {
                        itemViewHolder.photoView.setImageResource(R.drawable.ysf_message_file_icon_unknown_preview);
                        itemViewHolder.videoTagView.setVisibility(View.GONE);
                    } else {
                        if (item.isVideo()) {
                            itemViewHolder.videoTagView.setVisibility(View.VISIBLE);
                            itemViewHolder.videoTagView.setImageResource(R.drawable.ysf_video_play_icon);
                        } else {
                            itemViewHolder.videoTagView.setVisibility(View.GONE);
                        }
                        // The uri is stored as the image view's tag before the asynchronous load
                        // starts; the load is sized to 81 dp converted to pixels in both
                        // directions, and its callback receives this adapter, the holder and the
                        // item.
                        itemViewHolder.photoView.setTag(item.uri.toString());
                        ImageLoader.load(item.uri.toString(), DisplayUtils.dpToPx(81.0F),
                                DisplayUtils.dpToPx(81.0F), new ThumbnailLoadCallback(this, itemViewHolder, item));
                    }
                }
                itemViewHolder.deleteView.setVisibility(View.VISIBLE);
                // The listener is built from this adapter and the row position i captured at bind
                // time.
                itemViewHolder.deleteView.setOnClickListener(new DeleteClickListener(this, i));
                // 图片点击跳转查看大图
                itemViewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A copy is previewed so that dropping the trailing add tile leaves the
                        // adapter's list untouched; because the tile is last, position i still
                        // points at the tapped item in the copy.
                        ArrayList<Item> clones = new ArrayList<>();
                        clones.addAll(items);
                        // clones cannot be empty here because it holds at least the tapped item.
                        if ("EMPTY_TYPE_TAG".equals(clones.get(clones.size() - 1).mimeType)) {
                            clones.remove(clones.size() - 1);
                        }
                        if (navigator != null) {
                            navigator.jumpWatchImgActivity(clones, i);
                        } else {
                            WatchPictureActivity.start(activity, clones, i, 18);
                        }
                    }
                });
            }
        }
        return view;
    }

    /**
     * Looks up the four row views once per inflated layout and attaches itself as the root's tag
     * so getView can recover it when the view is reused.
     */
    final class ItemViewHolder {
        public FrameLayout container;
        public ImageView photoView;
        public ImageView deleteView;
        public ImageView videoTagView;

        public ItemViewHolder(View rootView) {
            this.container = (FrameLayout) rootView.findViewById(R.id.ysf_fl_Photo);
            this.photoView = (ImageView) rootView.findViewById(R.id.ysf_iv_Photo);
            this.deleteView = (ImageView) rootView.findViewById(R.id.ysf_iv_delete);
            this.videoTagView = (ImageView) rootView.findViewById(R.id.ysf_iv_leave_msg_video_tag);
            rootView.setTag(this);
        }
    }
}
