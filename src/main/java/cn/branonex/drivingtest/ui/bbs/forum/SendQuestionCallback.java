/*
 * Handles the response to a question submission and updates the sender's notification, the draft's
 * loading flag and the calling Activity.
 */
package cn.branonex.drivingtest.ui.bbs.forum;

import android.app.Activity;

import cn.branonex.drivingtest.model.dratetia.TopicDetailResponse;
import cn.branonex.drivingtest.model.forum.ForumDraftModel;
import cn.branonex.drivingtest.utils.ToastUtils;

import com.example.http.client.JsonResponseHandler;

import org.apache.http.Header;

/**
 * This is a question-submission callback for the upload-style client. It reports state through
 * postNotification with the sender's MSG_FAILURE and MSG_SUCCESS.
 */
class SendQuestionCallback extends JsonResponseHandler
{
  final ForumDraftSender sender;
  final ForumDraftModel draftModel;

  SendQuestionCallback(ForumDraftSender sender, ForumDraftModel draftModel)
  {
    this.sender = sender;
    this.draftModel = draftModel;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
  {
    ToastUtils.createCenterToast(this.sender.context, "网络异常");
    ForumDraftSender.postNotification(this.sender, this.sender.MSG_FAILURE);
  }

  @Override
  public void onFinish()
  {
    // Empties the sender's shared uploadedImages after the request ends, so a later send on the
    // same sender starts without these URLs.
    this.sender.uploadedImages.clear();
  }

  @Override
  public void onSuccess(Object response)
  {
    // The handler is raw-typed, so the response arrives as an Object and is cast; any other type
    // throws ClassCastException.
    handleQuestionResult((TopicDetailResponse)response);
  }

  public void handleQuestionResult(TopicDetailResponse response)
  {
    // Cleared on both outcomes; onFailure leaves it set and does not finish the Activity.
    this.draftModel.setLoading(Boolean.valueOf(false));
    if (response.getCode() == 1)
    {
      ForumDraftSender.postNotification(this.sender, this.sender.MSG_SUCCESS);
    }
    else
    {
      ToastUtils.createCenterToast(this.sender.context, response.getMsg());
      ForumDraftSender.postNotification(this.sender, this.sender.MSG_FAILURE);
    }
    ((Activity)this.sender.context).finish();
  }
}
