/*
 * Shows the logged-in student's own comments in a list with delete buttons and deletes one when
 * its button is clicked. onCreate wires the adapter to report clicks to this activity, then
 * fetches the comments by student id into commentEntities. onClick later reads a row index from
 * that same list, so it only works once the fetch has filled it. A successful delete removes the
 * entry at that index and refreshes the list.
 */
package com.melritix.ds.acitivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melritix.ds.R;
import com.melritix.ds.adapter.CommentAdapter;
import com.melritix.ds.model.CommentEntity;
import com.melritix.ds.net.HttpClient;
import com.melritix.ds.net.IListDataListener;
import com.melritix.ds.net.UrlConstant;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_comment_manager)
public class CommentManagerActivity extends SimpleBaseActivity implements View.OnClickListener {
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    private CommentAdapter mAdapter;
    private List<CommentEntity> commentEntities;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("评论管理");
        showDialog();
        mAdapter = new CommentAdapter();
        // Clicks from the adapter land in onClick below, which expects the clicked view's tag to
        // hold the row position as an Integer.
        mAdapter.listener = this;
        mAdapter.needShowDelButton = true;
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The request URL is the comment endpoint with the student id appended, e.g. id "7" gives
        // commentGet + "7".
        RequestParams requestParams = new RequestParams(UrlConstant.commentGet+getStudent().getId());

        HttpClient.getInstance(this).get2ListObjectData(requestParams, new IListDataListener<CommentEntity>() {
            @Override
            public void onSuccess(List<CommentEntity> result) {
                commentEntities = result;
                // A null result leaves the adapter empty, but the dialog is hidden either way.
                if(commentEntities!=null){
                    mAdapter.setCommentEntities(commentEntities);
                    mAdapter.notifyDataSetChanged();
                }
                hideDialog();
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.e(msg);
                hideDialog();
            }
        },CommentEntity.class);

    }

    @Override
    public void onClick(View view) {

            // The tag is unboxed to an int and used as an index into commentEntities, so it must
            // match that list's order.
            final int postion = (int) view.getTag();
            final CommentEntity entity = commentEntities.get(postion);
            if(entity!=null){
                showDialog();
                // The delete is sent as a GET with the comment id appended to the delete endpoint.
                RequestParams params = new RequestParams(UrlConstant.commentDel+entity.getId());
                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The entry is removed by the index captured at click time, not by
                        // identity.
                        commentEntities.remove(postion);
                        mAdapter.notifyDataSetChanged();
                        showToast("删除成功");
                        hideDialog();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtil.e(ex.getMessage());
                        showToast("删除失败");
                        hideDialog();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

            }

    }
}
