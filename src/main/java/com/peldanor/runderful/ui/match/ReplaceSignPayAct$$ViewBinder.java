/*
 * Connects a ReplaceSignPayAct instance to the views of its layout. bind creates an InnerUnbinder,
 * whose constructor looks up each view by resource id and stores it in the matching field of the
 * target. unbind later sets all those fields back to null. The returned Unbinder holds the only
 * link to the target, so its fields are readable only after bind and unbind works just once; a
 * second call throws.
 */
package com.peldanor.runderful.ui.match;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peldanor.runderful.R;

/**
 * Every field is filled before bind returns, because all lookups run inside the InnerUnbinder
 * constructor.
 */
public class ReplaceSignPayAct$$ViewBinder<T extends ReplaceSignPayAct> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Owns the reference to the bound target; once unbind clears it, the same instance cannot bind
   * or unbind again.
   */
  protected static class InnerUnbinder<T extends ReplaceSignPayAct> implements Unbinder {
    /**
     * Non-null from construction until unbind, and null afterwards, which is how unbind detects a
     * repeated call.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType finds the id in source and casts it to the given class; the quoted
      // text names the field in the error raised when the view is missing or of another type, so
      // each id listed here must exist in the inflated layout.
      target.mReturnll = finder.findRequiredViewAsType(source, R.id.returnll, "field 'mReturnll'", LinearLayout.class);
      target.mCommontitle = finder.findRequiredViewAsType(source, R.id.commontitle, "field 'mCommontitle'", TextView.class);
      target.mTitlerl = finder.findRequiredViewAsType(source, R.id.titlerl, "field 'mTitlerl'", RelativeLayout.class);
      target.mMatchItemImg = finder.findRequiredViewAsType(source, R.id.match_item_img, "field 'mMatchItemImg'", ImageView.class);
      target.mMatchItemStateImg = finder.findRequiredViewAsType(source, R.id.match_item_state_img, "field 'mMatchItemStateImg'", ImageView.class);
      target.mMatchItemTitle = finder.findRequiredViewAsType(source, R.id.match_item_title, "field 'mMatchItemTitle'", TextView.class);
      target.mMatchItemPlace = finder.findRequiredViewAsType(source, R.id.match_item_place, "field 'mMatchItemPlace'", TextView.class);
      target.mMatchItemCount = finder.findRequiredViewAsType(source, R.id.match_item_count, "field 'mMatchItemCount'", TextView.class);
      target.mMatchItemDate = finder.findRequiredViewAsType(source, R.id.match_item_date, "field 'mMatchItemDate'", TextView.class);
      target.mMatchItemStatus = finder.findRequiredViewAsType(source, R.id.match_item_status, "field 'mMatchItemStatus'", TextView.class);
      target.mPayed1 = finder.findRequiredViewAsType(source, R.id.payed1, "field 'mPayed1'", LinearLayout.class);
      target.mMatchItemSigncount = finder.findRequiredViewAsType(source, R.id.match_item_signcount, "field 'mMatchItemSigncount'", TextView.class);
      target.mMatchItemSexcount = finder.findRequiredViewAsType(source, R.id.match_item_sexcount, "field 'mMatchItemSexcount'", TextView.class);
      target.mWechatLl = finder.findRequiredViewAsType(source, R.id.wechat_ll, "field 'mWechatLl'", LinearLayout.class);
      target.mAlipayLl = finder.findRequiredViewAsType(source, R.id.alipay_ll, "field 'mAlipayLl'", LinearLayout.class);
      target.mPaypalLl = finder.findRequiredViewAsType(source, R.id.paypal_ll, "field 'mPaypalLl'", LinearLayout.class);
      target.mTvCost = finder.findRequiredViewAsType(source, R.id.tv_cost, "field 'mTvCost'", TextView.class);
      target.mTvFinish = finder.findRequiredViewAsType(source, R.id.tv_finish, "field 'mTvFinish'", TextView.class);
      target.mLlCost = finder.findRequiredViewAsType(source, R.id.ll_cost, "field 'mLlCost'", LinearLayout.class);
      target.mOrderTime = finder.findRequiredViewAsType(source, R.id.order_time, "field 'mOrderTime'", TextView.class);
      target.mOrderName = finder.findRequiredViewAsType(source, R.id.order_name, "field 'mOrderName'", TextView.class);
      target.mOrderPhone = finder.findRequiredViewAsType(source, R.id.order_phone, "field 'mOrderPhone'", TextView.class);
      target.mOrderDate = finder.findRequiredViewAsType(source, R.id.order_date, "field 'mOrderDate'", TextView.class);
      target.mLlName = finder.findRequiredViewAsType(source, R.id.ll_name, "field 'mLlName'", LinearLayout.class);
      target.mLlTel = finder.findRequiredViewAsType(source, R.id.ll_tel, "field 'mLlTel'", LinearLayout.class);
      // The three check images are looked up after the rows although the activity declares them
      // beside their rows; each lookup is independent, so the order does not matter.
      target.mWechatImg = finder.findRequiredViewAsType(source, R.id.wechat_img, "field 'mWechatImg'", ImageView.class);
      target.mAlipayImg = finder.findRequiredViewAsType(source, R.id.alipay_img, "field 'mAlipayImg'", ImageView.class);
      target.mPaypalImg = finder.findRequiredViewAsType(source, R.id.paypal_img, "field 'mPaypalImg'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Guard against a second unbind: with target already null it throws instead of silently
      // returning.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling each field drops the activity's references to its views; this list must mirror the
      // constructor's, or a field keeps pointing at a view from a torn-down layout.
      target.mReturnll = null;
      target.mCommontitle = null;
      target.mTitlerl = null;
      target.mMatchItemImg = null;
      target.mMatchItemStateImg = null;
      target.mMatchItemTitle = null;
      target.mMatchItemPlace = null;
      target.mMatchItemCount = null;
      target.mMatchItemDate = null;
      target.mMatchItemStatus = null;
      target.mPayed1 = null;
      target.mMatchItemSigncount = null;
      target.mMatchItemSexcount = null;
      target.mWechatLl = null;
      target.mAlipayLl = null;
      target.mPaypalLl = null;
      target.mTvCost = null;
      target.mTvFinish = null;
      target.mLlCost = null;
      target.mOrderTime = null;
      target.mOrderName = null;
      target.mOrderPhone = null;
      target.mOrderDate = null;
      target.mLlName = null;
      target.mLlTel = null;
      target.mWechatImg = null;
      target.mAlipayImg = null;
      target.mPaypalImg = null;

      // Cleared last, so the guard above fires on any later call.
      this.target = null;
    }
  }
}
