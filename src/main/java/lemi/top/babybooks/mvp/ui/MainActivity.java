/*
 * Home screen. On init it sizes the top header and shows labels and story sets in a two-column
 * RecyclerView through MainHomeAdapter. It also subscribes to RxBus timer and user-update events,
 * asks for storage and phone-state permissions, and requests labels and the first page of sets
 * from MainPresenter. The presenter answers through showLabel and showSets, which refill the
 * shared labelList and setList in place and update the paging fields page, loading and hasMore. A
 * -200 error registers a connectivity receiver that refetches whatever is still empty once the
 * network is back. onResume may open the upgrade screen, and onDestroy releases the player, the
 * sleep timer and the receiver.
 */
package lemi.top.babybooks.mvp.ui;

import app.push.PushChannelManager;

import app.remote.AppConstants;
import app.remote.ImageLoader;
import app.remote.RxBus;

import listeners.MainHomeClickListener;
import listeners.MainScrollListener;
import listeners.MainStoryItemClickListener;

import mvp.view.LabelSetView;

import player.PlayerState;

import app.prefs.DensityUtils;
import app.prefs.Logger;
import app.prefs.MusicPlayer;
import app.prefs.NetworkUtil;
import app.prefs.SpUtils;

import app.permission.PermissionHelper;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadTask;

import java.util.ArrayList;
import java.util.List;

import lemi.top.babybooks.R;
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.adapter.MainHomeAdapter;
import lemi.top.babybooks.adapter.StorySetAdapter;
import lemi.top.babybooks.bean.Label;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StorySet;
import lemi.top.babybooks.bean.event.TimeEvent;
import lemi.top.babybooks.bean.event.UpdateUserEvent;
import lemi.top.babybooks.mvp.base.BottomMvpActivity;
import lemi.top.babybooks.mvp.presenter.MainPresenter;
import lemi.top.babybooks.service.TimeService;
import lemi.top.babybooks.widget.BgScrollView;

public class MainActivity extends BottomMvpActivity<MainPresenter> implements LabelSetView {
    @BindView(R.id.top_fl)

    public FrameLayout frameLayoutTop;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;


    public GridLayoutManager layoutManager;

    public MainHomeAdapter homeAdapter;

    public List<Label> labelList;
    public List<StorySet> setList;

    /**
     * Story-set page to request. showSets treats 1 as a fresh list and any other value as an
     * append.
     */
    public int page = 1;
    /**
     * loading is reset to false on every showSets call. hasMore turns false when a page comes back
     * short or empty.
     */
    public boolean loading = false;
    public boolean hasMore = true;


    /**
     * Both stay null until the first -200 error in onError. onError and onDestroy rely on that
     * null check.
     */
    public IntentFilter intentFilter;
    public NetworkReceiver network;


    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Background offset in dp is 110 minus the status bar height converted from px to dp. For
        // example, a 72px bar at density 3 is 24dp, which gives an offset of 86.
        int bgOffset = 110 - (int) (getStatusBarHeight() / getResources().getDisplayMetrics().density);
        setStatusBg(R.drawable.top_header_bg, bgOffset, false);

        ViewGroup.LayoutParams layoutParams = frameLayoutTop.getLayoutParams();
        if (layoutParams != null) {
            // The header is forced to 110dp, the same 110 used for the offset above.
            layoutParams.height = DensityUtils.dpToPx(this, 110.0F);
            frameLayoutTop.setLayoutParams(layoutParams);
        }

        // 设置定时器
        addSubscribe(RxBus.getInstance().observeType(TimeEvent.class)
                .subscribe(timeEvent -> {
                    // Each TimeEvent starts TimeService with the chosen minute count. If the
                    // service is already running, startService delivers a new intent to it rather
                    // than creating a second instance.
                    Intent intent = new Intent(MainActivity.this, TimeService.class);
                    intent.putExtra("minute", timeEvent.minute);
                    startService(intent);
                }));

        // 读取CDN地址
        AppConstants.cdnBaseUrl = SpUtils.getString(this, "config", AppConstants.AUDIO_HOST, "https://cdn.audio-host.example");
        // 恢复播放状态数据
        initData();
        // 初始化频道和集合
        labelList = new ArrayList<>();
        setList = new ArrayList<>();

        // Two columns. SpacingDecoration below assumes this count when it splits left and right
        // margins by position parity.
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        // Both adapters receive these exact setList and labelList instances. showSets and
        // showLabel mutate them in place, so assigning a new list to either field would leave the
        // adapters showing stale data.
        StorySetAdapter storySetAdapter = new StorySetAdapter(this, setList);
        int[] icons = {R.drawable.score_exchange, R.drawable.score_invite, R.drawable.score_friend,
                R.drawable.score_play_duration, R.drawable.score_vip};

        homeAdapter = new MainHomeAdapter(this, storySetAdapter, icons, labelList);

        // 20dp is converted to pixels once, and every item offset uses that value.
        recyclerView.addItemDecoration(new SpacingDecoration(DensityUtils.dpToPx(this, 20.0F)));
        recyclerView.setAdapter(homeAdapter);

        // 监听滚动加载更多
        recyclerView.addOnScrollListener(new MainScrollListener(this));

        // 监听故事集列表的点击
        storySetAdapter.setOnItemClickListener(new MainStoryItemClickListener(this));

        homeAdapter.setOnHomeLabelListener(new MainHomeClickListener(this));

        // 监听用户信息更新事件
        addSubscribe(RxBus.getInstance().observeType(UpdateUserEvent.class)
                .subscribe(updateUserEvent -> {
                    presenter.getUser(false);
                }));

        // 登录过，是否直接申请获取用户信息
        if (isLogin()) {
            presenter.getUser(false);
        }

        PermissionHelper permissionHelper = new PermissionHelper(this);
        // All three permissions are requested if any one is missing. When all are already granted,
        // nothing is requested and the push-channel subscription in requestPermission never runs
        // from here.
        if (!permissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                !permissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                !permissionHelper.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            addSubscribe(permissionHelper.request(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE).subscribe(granted -> {
                // On grant, the same permissions are checked again silently before subscribing
                // push channels. On refusal a settings dialog opens, and errors are swallowed.
                if (granted) {
                    requestPermission(permissionHelper);
                } else {
                    goSettingDialog();
                }
            }, throwable -> {
                // nothing todo
            }));
        }

        // 获取专辑分类标签
        presenter.getLabels();

        // 获取故事列表
        presenter.getStorySetList(page);

    }

    /**
     * Without a login only setting opens directly, while favor and download redirect to
     * LoginActivity. With a login each id maps to its screen. An unmatched id leaves intent null,
     * so nothing starts.
     */
    @OnClick({R.id.setting, R.id.favor, R.id.download})
    public void onClick(View v) {
        // 选择进入设置页面或者登陆页面
        if (!isLogin() && v.getId() != R.id.setting) {
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.setting:
                    intent = new Intent(MainActivity.this, SettingActivity.class);
                    break;
                case R.id.favor:
                    intent = new Intent(MainActivity.this, FavorActivity.class);
                    break;
                case R.id.download:
                    intent = new Intent(MainActivity.this, DownloadCenterActivity.class);
                    break;
            }
            if (intent != null) {
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BgScrollView.recycleBitmap();
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        long time = SpUtils.getLong(StoryApp.context, "config", "upgrade_time", 0L);
        if (upgradeInfo != null) {
            // The upgrade screen shows only when upgrade info exists, its versionCode is above 5,
            // the time is past the stored upgrade_time and the strategy task is not DOWNLOADING.
            // With no stored time the default 0 is always passed.
            if (upgradeInfo.versionCode > 5 && System.currentTimeMillis() > time &&
                    Beta.getStrategyTask().getStatus() != DownloadTask.DOWNLOADING) {
                upgrade();
            }
        }
    }

    @Override
    public void onDestroy() {
        // network is non-null only if onError registered it. Unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        if (network != null) {
            unregisterReceiver(network);
        }

        // The player is released and the sleep-timer service stopped before super.onDestroy.
        MusicPlayer.getInstance().release();
        // 关闭定时休眠
        PlayerState.stopTimeServiceIfRunning(StoryApp.context, TimeService.class.getName());
        super.onDestroy();
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        // At most one receiver is registered: a later -200 error finds network set and skips this,
        // and a finishing activity never registers.
        if (code == -200 && network == null && !isFinishing()) {
            //注册广播
            intentFilter = new IntentFilter();
            // 监听网络连接
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            network = new NetworkReceiver();
            registerReceiver(network, intentFilter);
        }
    }

    private void initData() {
        // Repeat mode falls back to 1 when no play_mode is saved.
        PlayerState.repeatMode = SpUtils.getInt(this, "config", "play_mode", 1);
        // History is restored only when PlayerState.mode is MODE_STOPPED. The background image comes from the
        // current story's path.
        if (PlayerState.mode == PlayerState.MODE_STOPPED) {
            //恢复状态
            PlayerState.restoreHistory();
            //缓存中有当前播放数据，展示
            Story story = PlayerState.currentStory();
            if (story != null) {
                ImageLoader.getInstance().loadUrl(imageViewBg, story.getPath());
            }
        }
    }

    @Override
    public void showLabel(List<Label> list) {
        // A null list keeps the current labels, while an empty list clears them.
        if (list != null) {
            labelList.clear();
            labelList.addAll(list);
            homeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSets(List<StorySet> sets) {
        if (sets != null && sets.size() > 0) {
            // Page 1 replaces the contents and later pages append. Both paths mutate setList in
            // place.
            if (page == 1) {
                setList.clear();
                setList.addAll(sets);
                homeAdapter.notifyDataSetChanged();
            } else {
                setList.addAll(sets);
                homeAdapter.notifyDataSetChanged();
            }
            // A size that is a multiple of 20 is taken as a full page. For example, 20 items keep
            // hasMore true and 13 set it false.
            if (sets.size() % 20 == 0) {
                hasMore = true;
            } else {
                hasMore = false;
            }
        } else {
            hasMore = false;
        }
        // Cleared on every response, including null or empty ones, so paging is never stuck
        // loading after a reply.
        loading = false;
    }

    /**
     * On a connectivity broadcast with the network available, it refetches the user. It also
     * refetches labels if none are loaded, and the first page of sets only while page is 1 and
     * setList is empty.
     */
    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            Logger.log("Test", "action " + intent.getAction());
            // 监听网络连接状态
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                //如果网络已连接，则重新获取数据
                if (NetworkUtil.isNetworkAvailable(context)) {
                    presenter.getUser(false);
                    if (labelList.size() == 0) {
                        presenter.getLabels();
                    }
                    // Later pages are not retried here. Failed appends rely on further scrolling.
                    if (page == 1 && setList.size() == 0) {
                        presenter.getStorySetList(page);
                    }
                }
            }
        }
    }

    /**
     * Positions 0 and 1 get vertical space only: 0 a top gap, 1 a top and bottom gap. From 2 on,
     * each item gets bottom spacing, with even positions a full left and half right margin and odd
     * positions the reverse. With spacing 60px, the even item gets left 60 and right 30, and the
     * odd item gets left 30 and right 60. That makes a 60px middle gap equal to the outer edges.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getAdapter() == null) {
                return;
            }

            int position = parent.getChildAdapterPosition(view);
            // Views being removed or not yet laid out report NO_POSITION and get no offset.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (position >= 2) {
                outRect.bottom = spacing;
                if (position % 2 == 0) {
                    // 左
                    outRect.left = spacing;
                    outRect.right = spacing / 2;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing;
                }
            } else if (position == 1) {
                outRect.bottom = outRect.top = spacing;
            } else {
                outRect.top = spacing;
            }
        }

    }


    /**
     * The dialog is not cancelable, so only its buttons close it. The positive button opens this
     * app's system details screen in a new task, where the user can grant permissions by hand.
     */
    private void goSettingDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("播放故事需要读写权限")
                .setPositiveButton("设置", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                })
                .setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss())
                .create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Rechecks the permissions without prompting and subscribes push channels only when all are
     * reported granted. The subscription is tied to the activity through addSubscribe.
     */
    private void requestPermission(PermissionHelper permissionHelper) {
        addSubscribe(permissionHelper.requestSilently(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE).subscribe(granted -> {
            if (granted) {
                PushChannelManager.subscribePushChannels();
            }
        }));
    }

    /**
     * Fades in UpgradeActivity over this screen with no exit animation for this one.
     */
    private void upgrade() {
        startActivity(new Intent(this, UpgradeActivity.class));
        overridePendingTransition(R.anim.fade_in, 0);
    }
}
