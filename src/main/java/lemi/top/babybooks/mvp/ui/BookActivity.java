/*
 * Shows the books of one set in a vertical list and opens a tapped book's item page through the
 * Alibaba trade SDK. init reads the set id from the launching intent and closes the screen when it
 * is missing. It then builds the list around a shared bookList, prepares the SDK display and
 * affiliate parameters, and asks the presenter for the books. The presenter answers through
 * showBooks, which refills the same list the adapter reads, so clicks index into it by adapter
 * position. initAli runs before any click can reach goBuy, which passes the parameter fields it
 * fills.
 */
package lemi.top.babybooks.mvp.ui;

import app.union.UnionConfig;

import mvp.view.BookListView;

import app.prefs.DensityUtils;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.fastjson.JSON;
import com.tiger.spring.widget.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lemi.top.babybooks.R;
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.adapter.BookAdapter;
import lemi.top.babybooks.bean.Book;
import lemi.top.babybooks.mvp.base.CommonMvpActivity;
import lemi.top.babybooks.mvp.presenter.BookPresenter;

public class BookActivity extends CommonMvpActivity<BookPresenter> implements BookListView {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.springView)
    public SpringView springView;
    @BindView(R.id.no_data)
    public TextView noData;

    /**
     * Adapter position of the last tapped book. It is set only after the position has been checked
     * against the adapter's item count.
     */
    public int mPos;
    public BookAdapter bookAdapter;
    /**
     * Backing list owned by this activity and shared with bookAdapter. showBooks changes it in
     * place rather than replacing it, so the adapter keeps seeing the current contents.
     */
    public List<Book> bookList;

    /**
     * Display, affiliate and extra parameters are filled once by initAli and passed unchanged to
     * every goBuy call.
     */
    public AlibcShowParams alibcShowParams;
    public AlibcTaokeParams alibcTaokeParams = null;
    public Map<String, String> exParams;

    @Override
    public BookPresenter createPresenter() {
        return new BookPresenter();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_book;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setStatusBg(R.drawable.top_header_bg, 48, true);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFFF1F1F1));
        // A missing "id" extra reads as 0, which counts as no set. The activity then finishes and
        // returns before any views or presenter calls are set up.
        long setId = getIntent().getLongExtra("id", 0);
        if (setId == 0) {
            finish();
            return;
        }
        bookList = new ArrayList<>();
        bookAdapter = new BookAdapter(this, bookList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Rows are separated by one dp converted to pixels; SpaceItemDecoration gives the last row
        // a larger gap.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(this, 1.0f)));
        recyclerView.setAdapter(bookAdapter);
        bookAdapter.setOnItemClickListener(v -> {
            // getChildAdapterPosition returns NO_POSITION (-1) for a view without a bound
            // position, so the range check keeps bookList.get from being called with an invalid
            // index.
            int pos = recyclerView.getChildAdapterPosition(v);
            if (pos >= 0 && pos < bookAdapter.getItemCount()) {
                mPos = pos;
                // Any exception from the lookup or the SDK call is printed and ignored, so a
                // failed purchase attempt leaves the list screen open.
                try {
                    goBuy(bookList.get(mPos).getNum_iid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        initAli();
        //加载初始数据
        presenter.getBookList(setId);
    }

    private void initAli() {
        //设置页面打开方式
        alibcShowParams = new AlibcShowParams(OpenType.Auto, false);
        // 淘客参数
        alibcTaokeParams = new AlibcTaokeParams(
                "YOUR_TAOKE_PID", UnionConfig.unionId,
                "YOUR_TAOKE_PID");
        alibcTaokeParams.adzoneid = "YOUR_ADZONE_ID";
        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");

        exParams = new HashMap<>();
        exParams.put("isv_code", "5");
        exParams.put("appName", "汉堡睡前故事");
        exParams.put("set_id", "");
    }

    /**
     * Opens the detail page of the item with the given id, using the parameters prepared by
     * initAli. A failure shows a short toast with the SDK's error code and message, and a
     * successful trade is logged as JSON.
     */
    private void goBuy(String iid) {
        AlibcDetailPage alibcDetailPage = new AlibcDetailPage(iid);
        AlibcTrade.show(this, alibcDetailPage, alibcShowParams,
                alibcTaokeParams,
                exParams, new AlibcTradeCallback() {
                    @Override
                    public void onFailure(int code, String msg) {
                        Toast.makeText(StoryApp.context, "电商SDK出错,错误码=" + code + " / 错误消息=" + msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        //交易成功
                        Log.i("Test", JSON.toJSONString(tradeResult));
                    }
                });
    }

    @OnClick({R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the trade SDK when this screen is destroyed, before the base class runs its own
        // teardown.
        AlibcTradeSDK.destory();
        super.onDestroy();
    }


    @Override
    public void showBooks(List<Book> books) {
        // A null or empty reply leaves the current list untouched, and the empty-state text then
        // follows whatever the list holds. For example, an empty first load shows noData, while an
        // empty reply after 5 books keeps the 5 rows and hides it.
        if (books != null && books.size() > 0) {
            bookList.clear();
            bookList.addAll(books);
            bookAdapter.notifyDataSetChanged();
        }
        if (bookList.size() == 0) noData.setVisibility(View.VISIBLE);
        else noData.setVisibility(View.GONE);
    }

    /**
     * Sets row spacing: every row except the last gets space pixels below it, and the last gets 20
     * times that. For example, space = 3 px gives 3 px gaps and 60 px after the final row.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Without an adapter or a bound position the last row can't be identified, so the
            // offsets stay as the superclass left them.
            if (parent.getAdapter() == null) return;
            int pos = parent.getChildAdapterPosition(view);
            if (pos == RecyclerView.NO_POSITION) return;
            // the last item gets a larger bottom gap
            if (pos < parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = space;
            } else {
                outRect.bottom = space * 20;
            }
        }
    }
}
