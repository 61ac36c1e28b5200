/*
 * Wires ReplaceSignAct's view fields to their layout views and clears them again. bind returns an
 * InnerUnbinder whose constructor looks up each id in source through the Finder and assigns the
 * typed view to the matching target field. unbind sets those same fields to null and drops its
 * target reference, so a second unbind throws IllegalStateException.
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

public class ReplaceSignAct$$ViewBinder<T extends ReplaceSignAct> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target only between bind and unbind. The fields it writes are package-visible in
   * ReplaceSignAct, so this class must stay in the same package.
   */
  protected static class InnerUnbinder<T extends ReplaceSignAct> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the id is missing from source or the view is of another
      // type; the quoted field name is the text used in that failure.
      target.mReturnll = finder.findRequiredViewAsType(source, R.id.returnll, "field 'mReturnll'", LinearLayout.class);
      target.mCommontitle = finder.findRequiredViewAsType(source, R.id.commontitle, "field 'mCommontitle'", TextView.class);
      target.mTitlerl = finder.findRequiredViewAsType(source, R.id.titlerl, "field 'mTitlerl'", RelativeLayout.class);
      target.mIvImg = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
      target.mTvYearFee = finder.findRequiredViewAsType(source, R.id.tv_year_fee, "field 'mTvYearFee'", TextView.class);
      target.mLlAgree = finder.findRequiredViewAsType(source, R.id.ll_agree, "field 'mLlAgree'", LinearLayout.class);
      target.mTvAgreeAsk = finder.findRequiredViewAsType(source, R.id.tv_agree_ask, "field 'mTvAgreeAsk'", TextView.class);
      target.mTvCost = finder.findRequiredViewAsType(source, R.id.tv_cost, "field 'mTvCost'", TextView.class);
      target.mTvFinish = finder.findRequiredViewAsType(source, R.id.tv_finish, "field 'mTvFinish'", TextView.class);
      target.mLlCost = finder.findRequiredViewAsType(source, R.id.ll_cost, "field 'mLlCost'", LinearLayout.class);
      target.mIvAgree = finder.findRequiredViewAsType(source, R.id.iv_agree, "field 'mIvAgree'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mReturnll = null;
      target.mCommontitle = null;
      target.mTitlerl = null;
      target.mIvImg = null;
      target.mTvYearFee = null;
      target.mLlAgree = null;
      target.mTvAgreeAsk = null;
      target.mTvCost = null;
      target.mTvFinish = null;
      target.mLlCost = null;
      target.mIvAgree = null;

      this.target = null;
    }
  }
}
