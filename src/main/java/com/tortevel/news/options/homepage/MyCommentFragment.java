/*
 * Shows a list of comments, either the user's own or those on one news item. When opened from a
 * news list page, it also shows an input box for posting a new comment on that item. The Bundle
 * decides both: POSITION chooses which list URL threadTask fetches, FROM chooses whether the input
 * panel is shown, and NEWS_ID names the item. Both the list fetch and the comment post come back
 * through onResponse, told apart by their task id.
 */
package com.tortevel.news.options.homepage;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.tortevel.news.R;
import com.tortevel.news.model.general.StaticVariable;
import com.tortevel.news.model.news.Comment;
import com.tortevel.news.model.news.CommentRes;
import com.tortevel.news.options.base.NextActivityPosition;
import com.tortevel.news.options.base.ParentFragment;
import com.tortevel.news.options.homepage.adapter.CommentListAdapter;
import com.tortevel.news.options.request.RequestURL;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.service.TaskID;
import com.tortevel.news.utils.ToastHelper;
import com.tortevel.news.views.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentFragment extends ParentFragment {

    private View myCommentLinearLayout;
    private EditText editText;
    private Button button;

    private CommentListAdapter adapter;
    private List<Comment> data;
    private RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        this.setUseMain_scrollview(false);
        return R.layout.fragment_mycomment;
    }

    @Override
    protected void setupViews(View parentView) {

        recyclerView = parentView.findViewById(R.id.general_RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.HORIZONTAL, this.getResources().getDimensionPixelOffset(R.dimen.general_divider_height), ContextCompat.getColor(activity, R.color.general_bg)));
        myCommentLinearLayout = parentView.findViewById(R.id.my_comment_LinearLayout);
        editText = parentView.findViewById(R.id.news_comment_EditText);
        button = parentView.findViewById(R.id.news_comment_Button);
    }

    @Override
    protected void initialized(Bundle savedInstanceState) {

        setToolbarCenterText(R.string.personal_comment);
        data = new ArrayList<>();
        adapter = new CommentListAdapter(data);
        recyclerView.setAdapter(adapter);
        // The input panel appears only when FROM holds NewsItemFragment's full class name; any
        // other value, or none, hides it.
        myCommentLinearLayout.setVisibility(NewsItemFragment.class.getName().equals(bundle.getString(NextActivityPosition.FROM)) ? View.VISIBLE : View.GONE);
        button.setOnClickListener(clickListener);
    }

    @Override
    public void threadTask() {
        // POSITION selects the source: PERSONAL_COMMENT loads the user's comments,
        // NEWS_DETAIL_COMMENT loads the comments on the item in NEWS_ID, and any other value sends
        // no request.
        switch (bundle.getInt(NextActivityPosition.POSITION)) {
            case NextActivityPosition.PERSONAL_COMMENT:
                //我的评论
                MobileApplication.getInstance().getClientTask().executeGet(TaskID.TASK_COMMENT_LIST, RequestURL.getCommentListUrl(), this);
                break;

            case NextActivityPosition.NEWS_DETAIL_COMMENT:
                //评论列表
                MobileApplication.getInstance().getClientTask().executeGet(TaskID.TASK_COMMENT_LIST, RequestURL.getNewsCommentListUrl(bundle.getString(StaticVariable.NEWS_ID)), this);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResponse(Enum<?> reqId, String response) {
        switch ((TaskID) reqId) {
            case TASK_COMMENT_LIST:
                // The base class has already stored the status code, and only 0 is used here.
                // Since codes 1 to 28 never reach this method, other values such as 29 are skipped
                // without a message. Results are appended, so each reply adds to what is shown.
                if (this.getStatusCode() == 0) {
                    CommentRes res = JSON.parseObject(response,CommentRes.class);
                    data.addAll(res.getPage().getList());
                    adapter.notifyDataSetChanged();
                }
                break;

            case TASK_NEWS_DETAIL_COMMENT:
                if (this.getStatusCode() == 0) {
                    // Clears the input only on success, so the text stays for another try after a
                    // failure.
                    editText.setText("");
                    ToastHelper.getInstance()._toast(R.string.news_detail_confirm_success);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Posts the typed comment for the news item named by NEWS_ID; empty input shows a hint instead
     * of sending.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //发表评论
            if (TextUtils.equals("", editText.getText())) {
                ToastHelper.getInstance()._toast(R.string.news_detail_comment_hint);
            } else {
                // Any non-empty text, including text of only spaces, is posted as a JSON object
                // with newsId from the Bundle and comment; the reply arrives as
                // TASK_NEWS_DETAIL_COMMENT.
                try {
                    JSONObject params = new JSONObject();
                    params.put("newsId", bundle.getString(StaticVariable.NEWS_ID));
                    params.put("comment", editText.getText().toString());
                    MobileApplication.getInstance().getClientTask().executePost(TaskID.TASK_NEWS_DETAIL_COMMENT, RequestURL.getNewsDetailCommentSubmitUrl(), params, MyCommentFragment.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
