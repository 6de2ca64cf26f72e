/*
 * Shows a paged list of invited users and lets the user share an invitation poster through WeChat.
 * init attaches an adapter over userList and a scroll listener to the RecyclerView, then asks the
 * presenter for the first page. The presenter answers through showInvites, which replaces or
 * appends rows depending on refresh and updates hasMore and loading. The share button opens a
 * bottom dialog whose two entries call share with the timeline or chat scene. share builds the
 * poster on an I/O thread and hands it to the WeChat API on the main thread.
 */
package lemi.top.babybooks.mvp.ui;

import listeners.InviteScrollListener;

import mvp.view.InviteView;

import util.ToastUtil;

import app.prefs.BitmapUtils;
import app.prefs.DensityUtils;
import app.prefs.SpUtils;

import android.app.Dialog;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lemi.top.babybooks.R;
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.adapter.InviteAdapter;
import lemi.top.babybooks.bean.User;
import lemi.top.babybooks.mvp.base.CommonMvpActivity;
import lemi.top.babybooks.mvp.presenter.CodePresenter;

public class InviteFriendActivity extends CommonMvpActivity<CodePresenter> implements InviteView {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    /**
     * showInvites resets loading after every response, even a null list, and sets hasMore false
     * once a page comes back empty.
     */
    public boolean loading;
    public boolean hasMore = true;
    public boolean refresh = true;
    public Dialog shareDialog;
    public InviteAdapter inviteAdapter;
    /**
     * The adapter is given this same list, so it must be changed in place and never reassigned
     * after init.
     */
    public List<User> userList;

    @Override
    public CodePresenter createPresenter() {
        return new CodePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invit_friend;
    }
    /**
     * Created on the first share and unregistered in onDestroy.
     */
    public IWXAPI api;

    @Override
    public void init(Bundle savedInstanceState) {
        setStatusBg(R.drawable.top_header_bg, 250, true);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFFF1F1F1));
        userList = new ArrayList<>();
        inviteAdapter = new InviteAdapter(this, userList);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Puts one dp between rows, and SpacingItemDecoration leaves a larger gap under the last
        // row.
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dpToPx(this, 1)));
        recyclerView.setAdapter(inviteAdapter);
        recyclerView.addOnScrollListener(new InviteScrollListener(this));
        refresh = true;
        // refresh is set before the first request so the first page replaces the list instead of
        // appending to it.
        presenter.getInvites(true, 0);
    }

    @OnClick({R.id.back, R.id.share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.share:
                showShare();
                break;
        }
    }

    private void showShare() {
        // Reuses the dialog built earlier. A new one is built when none exists yet or when the
        // current one is already showing.
        if (shareDialog != null && !shareDialog.isShowing()) {
            shareDialog.show();
        } else {
            shareDialog = new Dialog(this, R.style.dialogBottom);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_view, null);
            ImageView cancel = view.findViewById(R.id.cancel);
            TextView shareFriendsView = view.findViewById(R.id.share_friends);
            TextView shareFriendView = view.findViewById(R.id.share_friend);
            cancel.setOnClickListener(v -> shareDialog.dismiss());
            shareFriendsView.setOnClickListener(v -> {
                shareDialog.dismiss();
                share(SendMessageToWX.Req.WXSceneTimeline);
            });
            shareFriendView.setOnClickListener(v -> {
                shareDialog.dismiss();
                share(SendMessageToWX.Req.WXSceneSession);
            });
            Window window = shareDialog.getWindow();
            // Zero decor padding plus MATCH_PARENT width and BOTTOM gravity make the sheet span
            // the screen's full width along the bottom.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            shareDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            shareDialog.show();
        }
    }

    private void share(int scene) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
        // Without the WeChat app installed, a toast is shown and no poster is built.
        if (api.isWXAppInstalled()) {
            addSubscribe(Observable.create((ObservableEmitter<Bitmap> emitter) -> {
                // Reads the JSON saved under user_info at login. A missing entry parses as an
                // empty object, so the avatar and name may be empty.
                User userInfo = new Gson().fromJson(SpUtils.getString(StoryApp.context, "user_info", "{}"),
                        User.class);
                Bitmap head = null;
                try {
                    if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                        head = BitmapUtils.downloadBitmap(userInfo.getAvatar());
                    }
                    // Falls back to the launcher icon when there is no avatar or its download
                    // returned null.
                    if (head == null) {
                        head = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    }
                    // nextInt(4) yields 0 to 3 and 0 is mapped to 1, so the asset is 1.png, 2.png
                    // or 3.png, and 1.png is chosen half the time.
                    int num = new Random().nextInt(4);
                    if (num == 0 || num >= 4) {
                        num = 1;
                    }
                    AssetManager assetManager = getAssets();
                    String imgName = num + ".png";
                    InputStream is = assetManager.open(imgName);
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    if (bitmap != null) {
                        // The caption is the username followed by the fixed suffix, or the suffix
                        // alone when no name is stored. The stored getNo value is passed along
                        // with it.
                        Bitmap poster = BitmapUtils.composePoster(bitmap, head,
                                TextUtils.isEmpty(userInfo.getUsername()) ? "我正在使用" :
                                        userInfo.getUsername() + "正在使用", userInfo.getNo());
                        // Both source bitmaps are recycled once the poster is composed, so neither
                        // may be used after this point.
                        bitmap.recycle();
                        head.recycle();
                        if (poster != null) {
                            emitter.onNext(poster);
                            emitter.onComplete();
                        } else {
                            // A null poster or an asset that won't decode ends the stream with an
                            // error, which the error handler reports.
                            emitter.onError(new Exception());
                        }
                    } else {
                        // An asset that fails to decode also ends the stream with an error.
                        emitter.onError(new Exception());
                    }
                } catch (IOException e) {
                    emitter.onError(e);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(poster -> {
                // The user info is parsed again here because the copy inside the emitter lambda is
                // out of scope.
                User userInfo = new Gson().fromJson(SpUtils.getString(StoryApp.context, "user_info", "{}"),
                        User.class);
                BitmapUtils.shareToWeChat(scene, poster, api, userInfo.getNo());
            }, throwable -> ToastUtil.showToast(StoryApp.context, "分享失败")));
        } else {
            ToastUtil.showToast(StoryApp.context, "请先安装微信");
        }
    }

    @Override
    public void onDestroy() {
        if (api != null) {
            api.unregisterApp();
        }
        super.onDestroy();
    }

    @Override
    public void showInvites(List<User> invites) {
        if (null != invites) {
            // On refresh a non-empty page replaces the list. An empty page keeps the rows already
            // shown and only stops further paging; for example, a refresh returning 0 users keeps
            // the old list and sets hasMore false.
            if (refresh) {
                if (invites.size() > 0) {
                    userList.clear();
                    userList.addAll(invites);
                    hasMore = true;
                } else {
                    hasMore = false;
                }
            } else {
                // When loading more, a non-empty page is appended after the existing rows.
                if (invites.size() > 0) {
                    userList.addAll(invites);
                    hasMore = true;
                } else {
                    hasMore = false;
                }
            }
            // The adapter is notified only when rows were actually replaced or added.
            if (invites.size() > 0) inviteAdapter.notifyDataSetChanged();
        }
        loading = false;
    }

    /**
     * Gives each row a bottom gap of space and the last row twenty times that, so a space of 3 px
     * leaves 60 px under the final row.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int space;

        public SpacingItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // No offsets are set before an adapter is attached, since the item count is needed to
            // find the last row.
            if (parent.getAdapter() == null) {
                return;
            }
            int pos = parent.getChildAdapterPosition(view);
            // Views being removed or not yet bound have no adapter position and get no offset.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }

            if (pos < parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = space;
            } else if (pos == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = space * 20;
            }
        }
    }
}
